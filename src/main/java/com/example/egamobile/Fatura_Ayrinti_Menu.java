/*
 * Shows the line items of one order or one invoice, fetched from a SOAP web service, under a
 * header of account and user details read from the shared PARAMETRE object. onCreate binds the
 * views, fills the header and checks for an active network. It then starts one of two AsyncTasks,
 * chosen by PARAMETRE.SABIT_DONUS_MENU. Each task shows a spinner and calls the service off the UI
 * thread. It turns the rows under diffgram/NewDataSet into maps for a SimpleAdapter, then fills
 * the list, row count and totals in onPostExecute. Views, the progress dialog and the running
 * totals are static fields that both tasks share.
 */
package com.example.egamobile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Fatura_Ayrinti_Menu extends AppCompatActivity {

    private static Context context;
    private static ProgressDialog loading;
    /**
     * Supplies the account, user, invoice and server values this screen shows and sends. It is
     * also where the chosen list colour is stored and where the buttons clear the invoice fields.
     */
    private static Parametreler PARAMETRE = new Parametreler();
    /**
     * Grouped whole number with no decimals, used for the row count. Grouping and decimal marks
     * follow the default locale, so 1234 shows as "1,234" in an English locale.
     */
    private static DecimalFormat Decimal0 = new DecimalFormat("#,##0");
    /**
     * Grouped, two fixed decimals, used for prices and totals: 1234.5 shows as "1,234.50" in an
     * English locale.
     */
    private static DecimalFormat Decimal2 = new DecimalFormat("#,##0.00");
//-----------------------------------------------------------------------------------------------------------------------------
    private static ConnectivityManager Baglanti;
    private static ListView Listelerim;
    private static TextView Baslik_Adi;
    private static TextView Belge_Adedi;
    private static TextView Fatura_Brut;
    private static TextView Fatura_Indirim;
    private static TextView Fatura_Kdv;
    private static TextView Fatura_Net;
    private static TextView Fatura_No;
    private static TextView Fatura_Tarihi;
    private static TextView Hesap_Kodu;
    private static TextView Hesap_Adi;
    private static TextView Musteri_Kodu;
    private static TextView Musteri_Adi;
    private static TextView Musteri_Tarihi;
    private static TextView Musteri_Semt;
    private static TextView Musteri_Sehir;
    private static ImageButton Button_Menu;
    private static ImageButton Button_Kapat;
    /**
     * Running sums filled only by Siparis_Ayrinti.doInBackground and reset to zero once a response
     * has been parsed; Fatura_Ayrinti shows totals taken from PARAMETRE instead.
     */
    private static float Tutar_Brut=0;
    private static float Tutar_Ind=0;
    private static float Tutar_Kdv=0;
    private static float Tutar_Net=0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true swallows the Back key, so the screen is left only through the close or
        // menu buttons; every other key gets the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {    return true; }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faturaayrinti_menu);

//----------------------- BAŞLANGIÇ -----------------------------------------------------------------------------------------------------------------
        Listelerim = (ListView) findViewById(R.id.Listem);
        Button_Kapat = (ImageButton) findViewById(R.id.Button_Kapat);
        Button_Menu = (ImageButton) findViewById(R.id.Button_Menu);

        Belge_Adedi = (TextView) findViewById(R.id.Belge_Adedi);

        Hesap_Kodu = (TextView) findViewById(R.id.Hesap_Kodu);
        Hesap_Adi = (TextView) findViewById(R.id.Hesap_Adi);

        Baslik_Adi = (TextView) findViewById(R.id.Baslik_Adi);
        Fatura_No = (TextView) findViewById(R.id.Fatura_No);
        Fatura_Tarihi = (TextView) findViewById(R.id.Fatura_Tarihi);
        Fatura_Brut = (TextView) findViewById(R.id.Fatura_Brut);
        Fatura_Indirim = (TextView) findViewById(R.id.Fatura_Indirim);
        Fatura_Kdv = (TextView) findViewById(R.id.Fatura_Kdv);
        Fatura_Net = (TextView) findViewById(R.id.Fatura_Net);

        Musteri_Kodu = (TextView) findViewById(R.id.Musteri_Kodu);
        Musteri_Adi = (TextView) findViewById(R.id.Musteri_Adi);
        Musteri_Tarihi = (TextView) findViewById(R.id.Hesap_Tarihi);
        Musteri_Semt = (TextView) findViewById(R.id.Hesap_Semt);
        Musteri_Sehir = (TextView) findViewById(R.id.Hesap_Sehir);

        // The header is filled before the network check, so it shows even when no request is made.
        Musteri_Kodu.setText(PARAMETRE.CARI_HESAP_KODU);
        Musteri_Adi.setText(PARAMETRE.CARI_HESAP_ADI);
        Musteri_Tarihi.setText(PARAMETRE.CARI_HESAP_TARIHI);
        Musteri_Semt.setText(PARAMETRE.CARI_HESAP_SEMT);
        Musteri_Sehir.setText(PARAMETRE.CARI_HESAP_SEHIR);

        Hesap_Kodu.setText(PARAMETRE.USER_HESAP_KODU);
        Hesap_Adi.setText(PARAMETRE.USER_HESAP_ADI);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);//--------------klavye kapalı acılıyor.

        Baglanti = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);//internet Baglantı kontrolü
        // A null active network means no task is started: the list stays empty and the totals keep
        // their layout defaults.
        if (Baglanti.getActiveNetworkInfo() == null) {
            Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();
        } else {
            // The order path sends query type "2" and the reference code. Its task reads the list
            // colour from PARAMETRE.ONAYLANAN_RENK itself rather than from its third argument.
            if (PARAMETRE.SABIT_DONUS_MENU.toString().equals("SIPARIS AYRINTI")) {
                new Fatura_Ayrinti_Menu.Siparis_Ayrinti().execute("2",PARAMETRE.FATURA_REF_KODU,PARAMETRE.ONAYLANAN_RENK);
                Baslik_Adi.setText("SİPARİŞ İÇERİK BİLGİLERİ");
            } else {//FATURA
                // The invoice path sends query type "10" and the reference code as the document
                // number; the third argument becomes the list background colour. execute returns
                // at once, so the title is set before any data arrives.
                new Fatura_Ayrinti_Menu.Fatura_Ayrinti().execute("10",PARAMETRE.FATURA_REF_KODU,"#C2CADF");
                Baslik_Adi.setText("FATURA İÇERİK BİLGİLERİ");
            }
        }
//----------------------- OLAYLAR -----------------------------------------------------------------------------------------------------------------
        Button_Kapat.setOnClickListener(new View.OnClickListener() {//Kapat Buton Click olayı
            @Override
            public void onClick(View v) {
                // On the order path, close returns to the order status screen without clearing the
                // invoice fields in PARAMETRE.
                if(PARAMETRE.SABIT_DONUS_MENU.toString().equals("SIPARIS AYRINTI")){
                    startActivity(new Intent(Fatura_Ayrinti_Menu.this, Siparis_Durum_Menu.class));//Sipariş Durum Menüsüne Git
                    finish();
                }else {
                    // The invoice fields are emptied before leaving, so a later invoice detail
                    // starts without this document's number, date or totals.
                    PARAMETRE.FATURA_REF_KODU="";
                    PARAMETRE.FATURA_NO="";
                    PARAMETRE.FATURA_TARIHI="";
                    PARAMETRE.FATURA_BRUT="";
                    PARAMETRE.FATURA_IND="";
                    PARAMETRE.FATURA_KDV="";
                    PARAMETRE.FATURA_NET="";

                    // Returns to the account statement if that is the recorded source menu; any
                    // other value goes to the invoice list.
                    if(PARAMETRE.SABIT_DONUS_MENU.toString().equals("HESAP EXTRE")){
                        startActivity(new Intent(Fatura_Ayrinti_Menu.this, Hesap_Extresi_Menu.class));//Hesap Extresine Git
                    }else {
                        startActivity(new Intent(Fatura_Ayrinti_Menu.this, Fatura_Liste_Menu.class));//Fatura Listesine Git
                    }
                    finish();
                }
            }
        });
    //----------------------------------------------------------------------
        Button_Menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu button clears the invoice fields whichever path opened the screen, then
                // opens the main menu.
                PARAMETRE.FATURA_REF_KODU="";
                PARAMETRE.FATURA_NO="";
                PARAMETRE.FATURA_TARIHI="";
                PARAMETRE.FATURA_BRUT="";
                PARAMETRE.FATURA_IND="";
                PARAMETRE.FATURA_KDV="";
                PARAMETRE.FATURA_NET="";
                startActivity(new Intent(Fatura_Ayrinti_Menu.this, Ana_Menu.class));
                finish();
            }
        });
    //----------------------------------------------------------------------

    }

//##################################################################################################

 public class Siparis_Ayrinti extends AsyncTask<String,String,String>{

    //WEB servis								NAMESPACE               + METHOD_NAME
    final String NAMESPACE = "http://www.vendor.example/";
    final String METHOD_NAME = "Read_Siparis_Durumu";
    final String SOAP_ACTION = "http://www.vendor.example/Read_Siparis_Durumu";
    /**
     * Built when the task object is created, so a change to SABIT_SUNUCU_IP affects only tasks
     * started afterwards.
     */
    final String URL = "http://"+ PARAMETRE.SABIT_SUNUCU_IP+"/Service.asmx";

        /**
         * Filled on the background thread and read in onPostExecute; AsyncTask runs these in that
         * order, so the adapter sees the finished list.
         */
        List<Map<String, String>> Datam = new ArrayList<Map<String, String>>();

//------------------------------------------------------------------------------
        @Override
        protected void onPreExecute() {
            // The dialog is stored in a static field that onPostExecute dismisses, and it is shown
            // before doInBackground starts.
            loading = new ProgressDialog(Fatura_Ayrinti_Menu.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            // Not cancelable, so the user cannot dismiss the spinner with Back while the call
            // runs.
            loading.setCancelable(false);
            // Brut and net are reset to "0" so totals from an earlier view are not shown while
            // loading.
            Fatura_Brut.setText("0");
            Fatura_Net.setText("0");
       }
    //---------------------------------------------------------------------------
        @Override
        protected void onPostExecute(String RecMesaj) {
            loading.dismiss();
            // A non-null result holds an IO or XML parsing error: it is shown as a toast and the
            // list is left untouched. Any other exception returns null, so the list is built from
            // the rows added before the failure.
            if (RecMesaj != null) { Toast.makeText(Fatura_Ayrinti_Menu.this, RecMesaj, Toast.LENGTH_SHORT).show(); return; }
            Toast.makeText(Fatura_Ayrinti_Menu.this, "Mesaj Yok", Toast.LENGTH_SHORT).cancel();

            // from has eight keys and to has seven view ids. SimpleAdapter binds by index only up
            // to the length of to, so REF_KODU stays in each map but is not displayed.
            String[] from=new String[] {"STOK_KODU","ISLEM_TARIHI", "STOK_ADI", "MIKTAR", "BIRIM_ADI", "BIRIM_FIYATI","SATIR_BRUT","REF_KODU"};
            int[] to=new int[] {R.id.Stok_Kodu, R.id.Islem_Tarihi, R.id.Stok_Adi, R.id.Miktar, R.id.Birim_Adi, R.id.Birim_Fiyatı,R.id.Satir_Tutari};

            SimpleAdapter ADA = new SimpleAdapter(Fatura_Ayrinti_Menu.this, Datam, R.layout.faturaayrinti_satir, from, to);
            Listelerim.setAdapter(ADA);

            // SABIT_RENK_SEC was set to ONAYLANAN_RENK in doInBackground, before the call, so the
            // colour applies even when the call failed.
            Listelerim.setBackgroundColor(Color.parseColor(PARAMETRE.SABIT_RENK_SEC));
            // The count is the number of rows parsed, for example 12 rows show "12".
            Belge_Adedi.setText(Decimal0.format(Datam.size()));
            Fatura_No.setText(PARAMETRE.FATURA_NO);
            Fatura_Tarihi.setText(PARAMETRE.FATURA_TARIHI);
            Fatura_Brut.setText(Decimal2.format(Tutar_Brut));
            // The net shown is the summed SATIR_MATRAH plus the summed SATIR_KDV. A base of 100
            // with 18 of tax shows "118.00", while brut shows the summed SATIR_BRUT.
            Fatura_Net.setText(Decimal2.format(Tutar_Net+Tutar_Kdv));
        }
    //------------------------------------------------------------------------------------
        @Override
        protected String doInBackground(String... strings) {

            PARAMETRE.SABIT_RENK_SEC = PARAMETRE.ONAYLANAN_RENK;
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            // strings[0] is the query type and strings[1] the reference code passed from onCreate.
            Sorgulanacak.addProperty("Sorgu_Tipi", strings[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu", PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Ref_Kodu", strings[1].toString());
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);
            //--------------------------------------------------------------------------------------------
            SoapSerializationEnvelope Veri = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes ksoap2 write the request in the form that .NET ASMX services expect.
            Veri.dotNet = true;
            Veri.setOutputSoapObject(Sorgulanacak);
            //---------------------------------------------------------
            HttpTransportSE Baglanti = new HttpTransportSE(URL);
            try {
                // Blocks until the service answers. The response is read as a serialized DataSet,
                // where each child of NewDataSet is one row.
                Baglanti.call(SOAP_ACTION, Veri);
                SoapObject sonuc = (SoapObject) Veri.getResponse();
                SoapObject Table = (SoapObject) sonuc.getProperty("diffgram");
                SoapObject DataSet = (SoapObject) Table.getProperty("NewDataSet");

                // Totals are reset only after the response has been reached. If the call fails
                // earlier, the static totals keep the values from the previous run.
                Datam.clear();
                Tutar_Brut=0;
                Tutar_Net=0;
                Tutar_Kdv=0;
                Tutar_Ind=0;
                //=====================
                for (int i = 0; i < DataSet.getPropertyCount(); i++) {
                    Map<String, String> datanum = new HashMap<String, String>();
                    SoapObject ROW = (SoapObject) DataSet.getProperty(i);
                    datanum.put("STOK_KODU", "" + ROW.getProperty("STOK_KODU").toString());
                    datanum.put("ISLEM_TARIHI", "" + ROW.getProperty("ISLEM_TARIHI").toString());
                    datanum.put("STOK_ADI", "" + ROW.getProperty("STOK_ADI").toString());
                    datanum.put("MIKTAR", "" + ROW.getProperty("MIKTAR").toString());
                    datanum.put("BIRIM_ADI", "" + ROW.getProperty("BIRIM_ADI").toString());

                    // Prices are parsed with Float.parseFloat, which expects a '.' decimal
                    // regardless of locale, then reformatted: "1234.5" becomes "1,234.50".
                    datanum.put("BIRIM_FIYATI", "" + Decimal2.format(Float.parseFloat(ROW.getProperty("BIRIM_FIYATI").toString())));
                    datanum.put("SATIR_BRUT", "" + Decimal2.format(Float.parseFloat(ROW.getProperty("SATIR_BRUT").toString())));
                    datanum.put("REF_KODU", "" + ROW.getProperty("REF_KODU").toString());

                    // All four amount columns must be present and numeric. If any is missing or
                    // not numeric, the general catch stops the loop and the rows added so far are
                    // kept.
                    Tutar_Brut = Tutar_Brut + Float.parseFloat(ROW.getProperty("SATIR_BRUT").toString());
                    Tutar_Ind = Tutar_Ind + Float.parseFloat(ROW.getProperty("SATIR_ISKONTO").toString());
                    Tutar_Kdv = Tutar_Kdv + Float.parseFloat(ROW.getProperty("SATIR_KDV").toString());
                    Tutar_Net = Tutar_Net + Float.parseFloat(ROW.getProperty("SATIR_MATRAH").toString());

                    Datam.add(datanum);
                }
                // Records a status text in PARAMETRE; it is not read by this screen.
                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu";
            } catch (IOException | XmlPullParserException e) { PARAMETRE.SABIT_MESAJ = e.toString(); return e.toString();
            } catch (Exception e) { PARAMETRE.SABIT_MESAJ = e.toString(); }
            // Success and non-IO failures both return null, which onPostExecute treats as "build
            // the list".
            return null;
        }
 }

//###################################################################################################

    public class Fatura_Ayrinti extends AsyncTask<String,String,String>{

        //WEB servis								NAMESPACE               + METHOD_NAME
        final String NAMESPACE = "http://www.vendor.example/";
        /**
         * Uses a different service method from the order task, and its request carries the user's
         * account code and a document number instead of a reference code.
         */
        final String METHOD_NAME = "Read_FaturaSiparis";
        final String SOAP_ACTION = "http://www.vendor.example/Read_FaturaSiparis";
        final String URL = "http://"+ PARAMETRE.SABIT_SUNUCU_IP+"/Service.asmx";

        /**
         * A fresh list for each task instance, so rows from an earlier run never appear.
         */
        List<Map<String, String>> Datam = new ArrayList<Map<String, String>>();

//------------------------------------------------------------------------------
        @Override
        protected void onPreExecute() {
            // Same spinner setup as the order task, but the totals are not reset while loading.
            loading = new ProgressDialog(Fatura_Ayrinti_Menu.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            loading.setCancelable(false);
        }
        //---------------------------------------------------------------------------
        @Override
        protected void onPostExecute(String RecMesaj) {
            loading.dismiss();
            Toast.makeText(Fatura_Ayrinti_Menu.this, "Mesaj Yok", Toast.LENGTH_SHORT).cancel();
            // Unlike the order task, this one shows the error and still builds the list, which is
            // empty after an IO failure.
            if (RecMesaj != null) Toast.makeText(Fatura_Ayrinti_Menu.this, RecMesaj, Toast.LENGTH_SHORT).show();

            // The same mapping as the order task: seven views are bound and REF_KODU is not
            // displayed.
            String[] from=new String[] {"STOK_KODU","ISLEM_TARIHI", "STOK_ADI", "MIKTAR", "BIRIM_ADI", "BIRIM_FIYATI","SATIR_BRUT","REF_KODU"};
            int[] to=new int[] {R.id.Stok_Kodu, R.id.Islem_Tarihi, R.id.Stok_Adi, R.id.Miktar, R.id.Birim_Adi, R.id.Birim_Fiyatı,R.id.Satir_Tutari};

            SimpleAdapter ADA = new SimpleAdapter(Fatura_Ayrinti_Menu.this, Datam, R.layout.faturaayrinti_satir, from, to);
            Listelerim.setAdapter(ADA);
            // The colour comes from the third execute argument, set in doInBackground, "#C2CADF"
            // when started from onCreate.
            Listelerim.setBackgroundColor(Color.parseColor(PARAMETRE.SABIT_RENK_SEC));

            // The document number and date come from PARAMETRE, set before this screen opened, not
            // from the returned rows.
            Fatura_Tarihi.setText(PARAMETRE.FATURA_TARIHI);
            Fatura_No.setText(PARAMETRE.FATURA_NO);

            Belge_Adedi.setText(Decimal0.format(Datam.size()));
            // Totals are parsed from PARAMETRE strings rather than summed from rows. Each must be
            // a number in Java's parse format, for example "1500.5" shows as "1,500.50".
            Fatura_Brut.setText(Decimal2.format(Double.parseDouble(PARAMETRE.FATURA_BRUT)));
            Fatura_Indirim.setText(Decimal2.format(Double.parseDouble(PARAMETRE.FATURA_IND)));
            Fatura_Kdv.setText(Decimal2.format(Double.parseDouble(PARAMETRE.FATURA_KDV)));
            Fatura_Net.setText(Decimal2.format(Double.parseDouble(PARAMETRE.FATURA_NET)));
        }
        //------------------------------------------------------------------------------------
        @Override
        protected String doInBackground(String... strings) {

            // Written before the request is built, so the list colour changes even if the call
            // fails.
            PARAMETRE.SABIT_RENK_SEC = strings[2];
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            Sorgulanacak.addProperty("Sorgu_Tipi", strings[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu", PARAMETRE.USER_DONEM_KODU);
            // The account sent is the user's own, and strings[1] is sent as the document number.
            Sorgulanacak.addProperty("Hesap_Kodu", PARAMETRE.USER_HESAP_KODU);
            Sorgulanacak.addProperty("Belge_No", strings[1].toString());
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);
            //--------------------------------------------------------------------------------------------
            SoapSerializationEnvelope Veri = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            Veri.dotNet = true;
            Veri.setOutputSoapObject(Sorgulanacak);
            //---------------------------------------------------------
            HttpTransportSE Baglanti = new HttpTransportSE(URL);
            try {
                Baglanti.call(SOAP_ACTION, Veri);
                SoapObject sonuc = (SoapObject) Veri.getResponse();
                SoapObject Table = (SoapObject) sonuc.getProperty("diffgram");
                SoapObject DataSet = (SoapObject) Table.getProperty("NewDataSet");

                // The list is cleared only after the response has been reached. Row parsing
                // matches the order task but keeps no running totals.
                Datam.clear();
                //=================
                for (int i = 0; i < DataSet.getPropertyCount(); i++) {
                    Map<String, String> datanum = new HashMap<String, String>();
                    SoapObject ROW = (SoapObject) DataSet.getProperty(i);
                    datanum.put("STOK_KODU", "" + ROW.getProperty("STOK_KODU").toString());
                    datanum.put("ISLEM_TARIHI", "" + ROW.getProperty("ISLEM_TARIHI").toString());
                    datanum.put("STOK_ADI", "" + ROW.getProperty("STOK_ADI").toString());
                    datanum.put("MIKTAR", "" + ROW.getProperty("MIKTAR").toString());
                    datanum.put("BIRIM_ADI", "" + ROW.getProperty("BIRIM_ADI").toString());
                    datanum.put("BIRIM_FIYATI", "" + Decimal2.format(Float.parseFloat(ROW.getProperty("BIRIM_FIYATI").toString())));
                    datanum.put("SATIR_BRUT", "" + Decimal2.format(Float.parseFloat(ROW.getProperty("SATIR_BRUT").toString())));
                    datanum.put("REF_KODU", "" + ROW.getProperty("REF_KODU").toString());
                    Datam.add(datanum);
                }
                // Status text for other screens; onPostExecute relies on the return value instead.
                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu";
            } catch (IOException | XmlPullParserException e) { PARAMETRE.SABIT_MESAJ = e.toString(); return e.toString();
            } catch (Exception e) { PARAMETRE.SABIT_MESAJ = e.toString(); }
            // A null return lets onPostExecute fill the list without showing an error toast.
            return null;
        }
    }

//###################################################################################################

}
