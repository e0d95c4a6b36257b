/*
 * Screen for browsing stock cards through a SOAP web service. On creation it fills the header from
 * the shared PARAMETRE values. If a network is active it runs Stokgrubu_Yukle to load the stock
 * groups into the spinner, with "HEPSİ" first. Choosing a group, tapping the search field or
 * pressing the search button runs Stok_Kartlarim, which sends the selected group and the typed
 * text, turns each returned row into a map of formatted strings, and shows them in the list with a
 * row count. Both tasks build their endpoint from PARAMETRE.SABIT_SUNUCU_IP and write their status
 * into PARAMETRE.SABIT_MESAJ.
 */
package com.example.egamobile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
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

/**
 * Views and formatters live in static fields that are reassigned on every onCreate, and the inner
 * task classes reach them directly.
 */
public class Stok_Ynetimi_Menu extends AppCompatActivity{

    /**
     * Shared settings object whose USER_ codes go into every request; the tasks overwrite its
     * SABIT_MESAJ and SABIT_RENK_SEC fields.
     */
    private static Parametreler PARAMETRE = new Parametreler();

    private static EditText Arama_Text;
    private static ListView Listelerim;
    private static Spinner Bolum_Sec;

    private static TextView Hesap_Adi, Hesap_Kodu, Belge_Adedi;
    private static ArrayAdapter<String> GrupAdapter;
    private static ImageButton Button_Arama, Button_Kapat;
    private static Context context;
    private static ConnectivityManager Baglanti;

    private static ProgressDialog loading;
    /**
     * Rounds to whole numbers with grouping, so 1234.6 becomes 1,235; separators follow the
     * device's default locale.
     */
    private static DecimalFormat Decimal0 = new DecimalFormat("#,##0");
    /**
     * Keeps exactly two decimals, so 12.5 becomes 12.50.
     */
    private static DecimalFormat Decimal2 = new DecimalFormat("#,##0.00");

    // GRUP İÇİN DİZİ
    List<String> GrupData;

    /**
     * Consumes the back key so it does nothing on this screen, while other keys reach the
     * superclass; the screen is left through Button_Kapat, which starts Ana_Menu.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stok_yonetimi_menu);

        // BÖLÜMLERE TANIMLAMA YAPILDI
        Listelerim = (ListView) findViewById(R.id.Listem);
        Bolum_Sec = (Spinner) findViewById(R.id.Bolum_Sec);
        Hesap_Kodu = (TextView) findViewById(R.id.Hesap_Kodu);
        Hesap_Adi = (TextView) findViewById(R.id.Hesap_Adi);
        Arama_Text = (EditText) findViewById(R.id.Arama_Text);
        Belge_Adedi = (TextView) findViewById(R.id.Belge_Adedi);
        Button_Arama = (ImageButton) findViewById(R.id.Button_Arama);
        Button_Kapat = (ImageButton) findViewById(R.id.Button_Kapat);

        // BÖLÜMLERE DEĞER ATAMALARI
        Hesap_Kodu.setText(PARAMETRE.USER_HESAP_KODU);
        Hesap_Adi.setText(PARAMETRE.USER_HESAP_ADI);
        Arama_Text.requestFocus();
        // Keeps the keyboard hidden on entry even though the search field has focus; the AllCaps
        // filter then uppercases typed letters.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Arama_Text.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        Arama_Text.setText("");
        Arama_Text.requestFocus();

        // İNTERNET BAĞLANTISI KONTROL ET
        Baglanti = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // A null active network means no connection, so the groups are never loaded and the
        // spinner stays empty. Later searches then stop at the "Seçim Yapmadınız" check even if
        // the network comes back.
        if (Baglanti.getActiveNetworkInfo() == null) {
            Toast.makeText(Stok_Ynetimi_Menu.this.getApplication(),"İnternet Bağlantınız Yok.",Toast.LENGTH_SHORT).show();
        } else {
            new Stokgrubu_Yukle().execute("");
        }

        // Fires when the user picks a group, and also when the spinner first receives its adapter
        // and selection 0, so loading the groups starts a search over "HEPSİ". Unlike the button
        // path, it does not require non-empty text.
        Bolum_Sec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (Baglanti.getActiveNetworkInfo() == null) {
                    Toast.makeText(Stok_Ynetimi_Menu.this, "İnternet Bağlantınız Yok", Toast.LENGTH_SHORT).show();
                } else {
                    // Arguments are the query type, the search text and a colour string, read in
                    // that order by Stok_Kartlarim.doInBackground.
                    new Stok_Kartlarim().execute("20",Arama_Text.getText().toString(),"#3E3A3A");
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Tapping the field itself also runs the search, under the same network, text and
        // selection checks as Button_Arama.
        Arama_Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Baglanti.getActiveNetworkInfo() == null) {
                    Toast.makeText(getApplication(),"İnternet Bağlantınız Yok.",Toast.LENGTH_SHORT).show();
                } else {
                    if (Arama_Text.getText().toString().equals("")) {
                        Toast.makeText(getApplication(), "Stok Adı / Kodu Boş Bırakılamaz!", Toast.LENGTH_SHORT).cancel();
                    } else if (Bolum_Sec.getSelectedItem() == null) {
                        Toast.makeText(getApplication(), "Seçim Yapmadınız", Toast.LENGTH_SHORT).show();
                    } else {
                        new Stok_Kartlarim().execute("20",Arama_Text.getText().toString(),"#3E3A3A");
                    }
                }
            }
        });
        Button_Arama.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Baglanti.getActiveNetworkInfo() == null) {
                    Toast.makeText(getApplication(),"İnternet Bağlantınız Yok.",Toast.LENGTH_SHORT).show();
                } else {
                    if (Arama_Text.getText().toString().equals("")) {
                        Toast.makeText(getApplication(), "Stok Adı Boş Bırakılamaz!.", Toast.LENGTH_SHORT).show();
                    } else if (Bolum_Sec.getSelectedItem() == null) {
                        Toast.makeText(getApplication(), "Seçim Yapmadınız", Toast.LENGTH_SHORT).show();
                    } else {
                        new Stok_Kartlarim().execute("20",Arama_Text.getText().toString(),"#3E3A3A");
                    }
                }
            }
        });
        Button_Kapat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving is allowed only with a network; offline, the close button shows a toast
                // and the screen stays, and back is consumed as well.
                if (Baglanti.getActiveNetworkInfo() == null) {
                    Toast.makeText(getApplication(),"İnternet Bağlantınız Yok.",Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(getApplicationContext(), Ana_Menu.class));
                    finish();
                }
            }
        });

    }
    /**
     * Loads the stock group codes for the spinner. GrupData is rebuilt on each run and handed to a
     * new adapter only in onPostExecute, after the background work has finished.
     */
    public class Stokgrubu_Yukle extends AsyncTask<String, String,String> {

        final String NAMESPACE = "http://www.soapservice.example/";
        final String METHOD_NAME = "Read_HareketBilgi";
        final String SOAP_ACTION = "http://www.soapservice.example/" + METHOD_NAME;
        /**
         * The endpoint is built when the task object is constructed, so each new task uses the
         * server address current at that moment.
         */
        final String URL = "http://"+ PARAMETRE.SABIT_SUNUCU_IP +"/Service.asmx";
        /**
         * Set only for IO or XML parsing failures; other exceptions leave it null and so produce
         * no toast.
         */
        String Hata = null;

        @Override
        protected void onPreExecute()
        {
            GrupData = new ArrayList<>();
            GrupData.clear();
        }
        @Override
        protected void onPostExecute(String RecMesaj) {
            Toast.makeText(Stok_Ynetimi_Menu.this, PARAMETRE.SABIT_MESAJ,Toast.LENGTH_SHORT).cancel();
            if (Hata != null) Toast.makeText(Stok_Ynetimi_Menu.this, Hata,Toast.LENGTH_SHORT).show();
            // After a failure GrupData may be empty or partly filled; an empty adapter leaves
            // getSelectedItem null, which blocks both search handlers.
            GrupAdapter = new ArrayAdapter<String>(Stok_Ynetimi_Menu.this,android.R.layout.simple_spinner_item, GrupData);
            GrupAdapter.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
            Bolum_Sec.setAdapter(GrupAdapter);
            // Position 0 is "HEPSİ" whenever the response got as far as the row loop.
            Bolum_Sec.setSelection(0);
        }
        @Override
        protected String doInBackground(String... params) {
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            Sorgulanacak.addProperty("Sorgu_Tipi","STOK_GRUBU2");
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu", PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Isyeri_Kodu",PARAMETRE.USER_ISYERI_KODU);
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE HttpTSE = new HttpTransportSE(URL);
            try
            {
                HttpTSE.call(SOAP_ACTION, envelope);
                SoapObject SoapResult = (SoapObject) envelope.getResponse();
                // Reads the rows by name through the diffgram and NewDataSet children; each child
                // of NewDataSet is one group, and its KODU becomes a spinner entry.
                SoapObject DataTip = (SoapObject) SoapResult.getProperty("diffgram");
                SoapObject DataSet = (SoapObject) DataTip.getProperty("NewDataSet");
                GrupData.clear();
                // Clearing first and adding "HEPSİ" before the codes keeps the list to this
                // response only, so codes A and B give [HEPSİ, A, B]; the chosen text is later
                // sent as Stok_Grubu.
                GrupData.add("HEPSİ");
                for (int i = 0; i < DataSet.getPropertyCount(); i++) {
                    SoapObject GetData = (SoapObject) DataSet.getProperty(i);
                    GrupData.add(GetData.getProperty("KODU").toString());
                }

                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu.";
            }
            catch (IOException | XmlPullParserException e) {
                PARAMETRE.SABIT_MESAJ = e.toString();
                Hata = PARAMETRE.SABIT_MESAJ;
            }
            catch (Exception e) {
                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            // onPostExecute ignores this returned text; errors reach the user only through Hata.
            return PARAMETRE.SABIT_MESAJ;
        }
    }
    /**
     * Searches stock cards for the selected group and the search text. Datam belongs to this task
     * instance, is filled in the background and read in onPostExecute, so every search starts from
     * an empty list.
     */
    public class Stok_Kartlarim extends AsyncTask<String, String,String> {

        final String NAMESPACE = "http://www.soapservice.example/";
        final String METHOD_NAME = "Read_StokKarti";
        final String SOAP_ACTION = "http://www.soapservice.example/" + METHOD_NAME;
        final String URL = "http://"+ PARAMETRE.SABIT_SUNUCU_IP +"/Service.asmx";

        List<Map<String, String>> Datam = new ArrayList<Map<String, String>>();
        @Override
        protected void onPreExecute(){
            loading = new ProgressDialog(Stok_Ynetimi_Menu.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            // Not cancellable, so the dialog blocks the screen until onPostExecute dismisses it.
            loading.setCancelable(false);
            Belge_Adedi.setText("");
        }
        @Override
        protected void onPostExecute(String RecMesaj) {
            // Clears the search text after every search, so a button search needs new input, while
            // a later group change searches with empty text.
            Arama_Text.setText("");
            loading.dismiss();
            Toast.makeText(Stok_Ynetimi_Menu.this,Integer.toString(Datam.size()) + " Adet Kayıt Bulundu." ,Toast.LENGTH_SHORT).cancel();
            // RecMesaj carries text only for IO or XML failures, so successful searches and
            // parsing errors show no toast here.
            if (RecMesaj != null) Toast.makeText(Stok_Ynetimi_Menu.this, RecMesaj, Toast.LENGTH_SHORT).show();
            // Keys and view ids pair by position, so INDIRIMLI_FIYATI shows in Net_Fiyati.
            // SimpleAdapter binds as many pairs as there are ids, and a key missing from the row
            // map shows as empty text.
            String []  from={"STOK_KODU","BARKOD_KODU","STOK_ADI","BIRIM_FIYATI","INDIRIMLI_FIYATI","STOK_GRUBU","STOK_BAKIYE1","EKLEME_DURUMU","STOK_BAKIYE2","KDV_ORANI","STOK_REF"};
            int[] views={R.id.Stok_Kodu,R.id.Barkod_Kodu,R.id.Stok_Adi,R.id.Birim_Fiyati,R.id.Net_Fiyati,R.id.Stok_Grubu,R.id.Stok_Bakiye1,R.id.Ekleme_Durumu};
            SimpleAdapter ADA=new SimpleAdapter(Stok_Ynetimi_Menu.this, Datam, R.layout.stok_yonetim_satir2,from,views);
            Listelerim.setAdapter(ADA);
            Listelerim.setBackgroundColor(Color.parseColor("#4E0303"));
            // Row count with grouping, so 1250 rows shows as 1,250 in an English locale.
            Belge_Adedi.setText(Decimal0.format(Datam.size()));

        }
        @Override
        protected String doInBackground(String... params) {
            // Expects three arguments: query type, search text and colour string; this task only
            // stores the colour in PARAMETRE.
            PARAMETRE.SABIT_RENK_SEC = params[2];
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            Sorgulanacak.addProperty("Sorgu_Tipi", params[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu", PARAMETRE.USER_DONEM_KODU);
            // Reads the spinner's current item from the background thread. The search handlers start
            // this task only once the group list has given the spinner an item.
            Sorgulanacak.addProperty("Stok_Grubu", Bolum_Sec.getSelectedItem().toString());
            Sorgulanacak.addProperty("Barkod_Kodu", params[1].toString());
            Sorgulanacak.addProperty("Merkez_Depo",PARAMETRE.USER_DEPO_KODU);
            Sorgulanacak.addProperty("Fiziki_Depo","4");
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE HttpTSE = new HttpTransportSE(URL);
            try {
                HttpTSE.call(SOAP_ACTION, envelope);
                SoapObject DataOku = (SoapObject) envelope.getResponse();
                // Walks the response by position rather than by name: the result's second child,
                // and that child's first child, hold the rows, one child per stock card.
                SoapObject DataTip = (SoapObject) DataOku.getProperty(1);
                SoapObject DataSet = (SoapObject) DataTip.getProperty(0);
                Datam.clear();
                for (int i = 0; i < DataSet.getPropertyCount(); i++) {
                    Map<String, String> datanum = new HashMap<String, String>();
                    SoapObject GetData = (SoapObject) DataSet.getProperty(i);
                    datanum.put("STOK_KODU",GetData.getProperty("STOK_KODU").toString().toUpperCase());
                    datanum.put("BARKOD_KODU",GetData.getProperty("BARKOD_KODU").toString().toUpperCase());
                    datanum.put("STOK_ADI",GetData.getProperty("STOK_ADI").toString().toUpperCase());
                    // Uppercasing happens before the replace, so ksoap's text for an empty
                    // element, anyType{}, is matched as ANYTYPE{} and becomes an empty group.
                    datanum.put("STOK_GRUBU",GetData.getProperty("STOK_GRUBU").toString().toUpperCase().replace("ANYTYPE{}", ""));
                    // Quantities and prices are parsed as float and need a dot decimal separator:
                    // STOK_BAKIYE1 "1234.6" becomes "1,235" and BIRIM_FIYATI "12.5" becomes
                    // "12.50". A value that fails to parse throws into the general catch, which
                    // keeps the rows read so far.
                    datanum.put("STOK_BAKIYE1",Decimal0.format(Float.parseFloat(GetData.getProperty("STOK_BAKIYE1").toString().toUpperCase())));
                    datanum.put("STOK_BAKIYE2",Decimal0.format(Float.parseFloat(GetData.getProperty("STOK_BAKIYE2").toString().toUpperCase())));
                    datanum.put("BIRIM_FIYATI",Decimal2.format(Float.parseFloat(GetData.getProperty("BIRIM_FIYATI").toString().toUpperCase())));
                    datanum.put("INDIRIMLI_FIYATI",Decimal2.format(Float.parseFloat(GetData.getProperty("INDIRIMLI_FIYATI").toString().toUpperCase())));
                    Datam.add(datanum);
                }
                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu";
            } catch (IOException | XmlPullParserException e) {
                PARAMETRE.SABIT_MESAJ = e.toString();
                return PARAMETRE.SABIT_MESAJ;
            } catch (Exception e) {
                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            // The result is null unless the call failed; then it is the error text.
            return null;
        }
    }
}
