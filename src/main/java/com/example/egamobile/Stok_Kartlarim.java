/*
 * Looks up stock cards by barcode through a SOAP web service and shows either one card's details
 * or a list of matches, then lists the chosen card's stock movements on demand. onCreate binds the
 * views, runs a first lookup with PARAMETRE.SABIT_BARKOD_OKUNDU when a network is active, and
 * wires the barcode field and buttons, with USER_SQL_GEN choosing which of the two lookup tasks
 * runs. Each task keeps AsyncTask order: onPreExecute shows the shared dialog and resets counters,
 * doInBackground calls the service and fills a row list plus the static BelgeAdedi and ParcaAdedi,
 * and onPostExecute picks the display from BelgeAdedi. PARAMETRE carries settings in and the
 * chosen card's reference on to the movement task.
 */
package com.example.egamobile;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TableRow;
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
 * Every field is static, so the values are shared by all instances of this screen and by the three
 * inner task classes, which read and write them directly; each onCreate rebinds the view fields to
 * the layout it has just inflated.
 */
public class Stok_Kartlarim extends AppCompatActivity {
    // Android Tanimlamalari
    private static ListView Listelerim;
    private static Context context;
    private static SQLiteDatabase DataBase=null;
    /**
     * One dialog reference is shared by all three tasks: each onPreExecute puts a new
     * non-cancellable dialog here, and each onPostExecute dismisses whatever dialog the field
     * holds at that moment.
     */
    private static ProgressDialog loading;
    /**
     * Set once in onCreate and then queried by every click handler; a null result from
     * getActiveNetworkInfo counts as no connection and stops the action with a toast.
     */
    private static ConnectivityManager Baglanti;
    // Parametre Tanimlamalari
    private static Parametreler PARAMETRE = new Parametreler();
    /**
     * Two-decimal pattern with grouping, used for the unit and discounted prices and applied with
     * the default locale's symbols; for example 1234.5 becomes 1,234.50 where a comma groups
     * digits and a period marks decimals.
     */
    private static DecimalFormat Decimal = new DecimalFormat("#,##0.00");
    /**
     * Whole-number pattern for balances, quantities and counts; DecimalFormat rounds half-even by
     * default, so 12.6 gives 13 and 12.5 gives 12.
     */
    private static DecimalFormat Decimal2 = new DecimalFormat("#,##0");
    // Degisken Tanimlamalari
    private static int ParcaAdedi=0;
    /**
     * BelgeAdedi is the number of records the last read returned, written in doInBackground from
     * the dataset's property count and read in onPostExecute to choose the display; ParcaAdedi
     * beside it is the sum of the values that parse as integers.
     */
    private static int BelgeAdedi=0;
    private static List<Map<String, String>> DataTest = new ArrayList<Map<String, String>>();
    // Buton Tanimlamalari
    private static ImageButton Button_Kapat;
    private static ImageButton Button_Delete;
    private static Button Button_Girisler;
    private static Button Button_Cikislar;
    // Objeler
    private static TextView Ega_Yazilim;
    private static TextView Version_Kodu;
    private static TextView Hesap_Kodu;
    /**
     * Detail row for a single card; it stays hidden until exactly one card is found or a list row
     * is tapped.
     */
    private static TableRow Stok_Bilgi;
    private static EditText Barkod_Kodu;
    private static TextView Belge_Adedi;
    private static TextView Parca_Adedi;
    private static TextView Stok_Kodu;
    private static TextView Barkod_KoduT;
    private static TextView Stok_Adi;
    private static TextView Stok_Grubu;
    private static TextView Kdv_Orani;
    private static TextView Stok_Bakiye1;
    private static TextView Stok_Bakiye2;
    private static TextView Birim_Fiyati;
    private static TextView Indirimli_Fiyati;

    /**
     * Returning true for the back key consumes it, so a system back press never closes this screen
     * and the Kapat button is the way out; every other key goes to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every view field has to be bound before the first lookup starts below, because that task's
     * onPreExecute writes to those fields at once.
     */
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stok_kartlarim);
        // Nesne Yakalama
        Listelerim = (ListView) findViewById(R.id.Listem);
        Ega_Yazilim = (TextView)  findViewById(R.id.Ega_Yazilim);
        Version_Kodu = (TextView)  findViewById(R.id.Version_Kodu);
        Hesap_Kodu = (TextView)  findViewById(R.id.Hesap_Kodu);
        Barkod_Kodu = (EditText) findViewById(R.id.Barkod_Kodu);
        Belge_Adedi = (TextView) findViewById(R.id.Belge_Adedi);
        Parca_Adedi = (TextView)  findViewById(R.id.Parca_Adedi);
        Button_Delete = (ImageButton)  findViewById(R.id.Button_Delete);
        Button_Kapat = (ImageButton)  findViewById(R.id.Button_Kapat);
        Button_Girisler = (Button)  findViewById(R.id.Button_Girisler);
        Button_Cikislar = (Button)  findViewById(R.id.Button_Cikislar);
        Stok_Kodu = (TextView)  findViewById(R.id.Stok_Kodu);
        Barkod_KoduT = (TextView)  findViewById(R.id.Barkod_KoduT);
        Stok_Adi = (TextView)  findViewById(R.id.Stok_Adi);
        Stok_Grubu = (TextView)  findViewById(R.id.Stok_Grubu);
        Kdv_Orani = (TextView)  findViewById(R.id.Kdv_Orani);
        Stok_Bakiye1 = (TextView)  findViewById(R.id.Stok_Bakiye1);
        Stok_Bakiye2 = (TextView)  findViewById(R.id.Stok_Bakiye2);
        Birim_Fiyati = (TextView)  findViewById(R.id.Birim_Fiyati);
        // The discounted-price field is bound to the view with id Net_Fiyati.
        Indirimli_Fiyati = (TextView)  findViewById(R.id.Net_Fiyati);
        Stok_Bilgi = (TableRow)  findViewById(R.id.Stok_Bilgi);
        // Ilk Yuklemeler
        Ega_Yazilim.setText(PARAMETRE.SABIT_EGA_YAZILIM);
        Version_Kodu.setText(PARAMETRE.SABIT_VERSION_KODU);
        Hesap_Kodu.setText(PARAMETRE.USER_HESAP_KODU);
        // Hidden at start so no empty detail row shows before a lookup returns.
        Stok_Bilgi.setVisibility(View.GONE);
        Barkod_Kodu.requestFocus();
        // Keeps the soft keyboard hidden while the barcode field has focus, so the keyboard does
        // not cover the screen on opening.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Baglanti Kontrolu
        Baglanti = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // With a null active network no first lookup runs and the screen stays empty apart from
        // the toast.
        NetworkInfo activeNetwork = Baglanti.getActiveNetworkInfo();
        if(activeNetwork==null) {
            Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();
        } else {
            // USER_SQL_GEN picks the lookup: the matching mode runs Stok_KartiListem2 with query
            // type "1" and the barcode only, and any other value runs Stok_KartiListem with query
            // type "0", the barcode, the depot code and USER_SQL_STOK. toString() throws if the
            // setting is null.
            if (PARAMETRE.USER_SQL_GEN.toString().equals("NEYTEK")) {
                new Stok_KartiListem2().execute("1",PARAMETRE.SABIT_BARKOD_OKUNDU);
            } else {
                new Stok_KartiListem().execute("0",PARAMETRE.SABIT_BARKOD_OKUNDU,PARAMETRE.USER_DEPO_KODU,PARAMETRE.USER_SQL_STOK);
            }
        }
        /**************************************************************************************************************************************************************************************
        BARKOD KODU GIRILDIGINDE TETIKLENECEK OLAY
         **************************************************************************************************************************************************************************************/
        Barkod_Kodu.setOnClickListener(new View.OnClickListener() {
            /**********************************************************************************************************************************************************************************
            ONCLICK OLAYI TETIKLENDIGINDE...
             **********************************************************************************************************************************************************************************/
            public void onClick(View view) {
                // A click on the barcode field, not a keyboard action, starts a lookup using the
                // field's current text. That text is upper-cased before it is sent, so abc12 is
                // sent as ABC12.
                if(Baglanti.getActiveNetworkInfo()==null) {
                    Toast.makeText(Stok_Kartlarim.this.getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();
                } else {
                    // An empty field sends nothing; the toast is made and cancelled in the same
                    // statement, so no message appears.
                    if (Barkod_Kodu.getText().toString().equals("")) {
                        Toast.makeText(getApplication(), "Barkod Kodu Boş Bırakılamaz!.", Toast.LENGTH_SHORT).cancel();
                    } else {
                        if (PARAMETRE.USER_SQL_GEN.toString().equals("NEYTEK")) {
                            // This branch leaves the detail row as it is until onPostExecute sets
                            // it, while the other branch hides it before the task starts.
                            new Stok_KartiListem2().execute("1",Barkod_Kodu.getText().toString().toUpperCase());
                        } else  {
                            Stok_Bilgi.setVisibility(View.GONE);
                            // The depot code and USER_SQL_STOK travel as the third and fourth task
                            // parameters, which doInBackground sends as Merkez_Depo and
                            // Fiziki_Depo.
                            new Stok_KartiListem().execute("0",Barkod_Kodu.getText().toString().toUpperCase(),PARAMETRE.USER_DEPO_KODU.toString(),PARAMETRE.USER_SQL_STOK.toString());
                        }
                    }
                }
            }
        });
        /**************************************************************************************************************************************************************************************
        KAPAT BUTONU TETIKLENDIGINDE ANA MENUYE DON
         **************************************************************************************************************************************************************************************/
        Button_Kapat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Leaving also needs a live connection; with none, the toast shows and the screen
                // stays open.
                if(Baglanti.getActiveNetworkInfo()==null) {
                    Toast.makeText(Stok_Kartlarim.this.getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();
                } else {
                    // finish() after starting the main menu removes this screen, so it does not
                    // remain underneath the menu.
                    startActivity(new Intent(getApplicationContext(), Ana_Menu.class));
                    finish();
                }
            }
        });
        // Outgoing movements use query type "1", the card reference held in
        // PARAMETRE.STOKKARTI_STOK_REF, the depot code and BEKLENEN_RENK as the list background.
        Button_Cikislar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if(Baglanti.getActiveNetworkInfo()==null) {
                    Toast.makeText(Stok_Kartlarim.this, "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();
                } else {
                    // Stok Cikis Hareketlerini Oku...
                    Button_Cikislar.setTextColor(Color.WHITE);
                    // The pressed button turns white and the other black to mark which movement
                    // list is showing; both lookup tasks set both buttons back to black.
                    Button_Girisler.setTextColor(Color.BLACK);
                    // STOKKARTI_STOK_REF holds whatever a lookup or a list tap wrote last; after a
                    // multi-row lookup with no tap, that is the last record's reference.
                    new Hareket_Listem().execute("1",PARAMETRE.STOKKARTI_STOK_REF,PARAMETRE.USER_DEPO_KODU,PARAMETRE.BEKLENEN_RENK);
                }
            }
        });
        /**************************************************************************************************************************************************************************************
        GIRISLER BUTONU TETIKLENDIGINDE YAPILACAKLAR
         **************************************************************************************************************************************************************************************/
        Button_Girisler.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if(Baglanti.getActiveNetworkInfo()==null) {
                    Toast.makeText(Stok_Kartlarim.this, "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();
                } else {
                    // Stok Giris Hareketlerini Oku...
                    Button_Girisler.setTextColor(Color.WHITE);
                    Button_Cikislar.setTextColor(Color.BLACK);
                    // Incoming movements use query type "2" and ONAYLANAN_RENK. The colour text
                    // has to be one Color.parseColor accepts, because onPostExecute parses it on
                    // the UI thread.
                    new Hareket_Listem().execute("2",PARAMETRE.STOKKARTI_STOK_REF,PARAMETRE.USER_DEPO_KODU,PARAMETRE.ONAYLANAN_RENK);
                }
            }
        });
    }

    /**************************************************************************************************************************************************************************************
    DATABASEDEN BARKOD KODUNU DESTINCI FONKSIYONU
     **************************************************************************************************************************************************************************************/
    public class Stok_KartiListem2 extends AsyncTask<String,String,String> {
        /**
         * The service endpoint is built when the task object is created, from SABIT_SUNUCU_IP at
         * that moment; every execute call above creates a new task, so each request uses the
         * current address.
         */
        final String NAMESPACE = "http://www.mobilservis.example/";
        final String METHOD_NAME = "Read_Neytek";
        final String SOAP_ACTION = "http://www.mobilservis.example/Read_Neytek";
        final String URL = "http://"+PARAMETRE.SABIT_SUNUCU_IP+"/Service.asmx";
        /**
         * Rows for the list adapter, owned by this task instance: doInBackground fills the list
         * and onPostExecute binds it.
         */
        List<Map<String, String>> StokListemData = new ArrayList<Map<String, String>>();
        /**********************************************************************************************************************************************************************************
        İLK AÇILIŞTA ÇALIŞAN FONKSİYON
         **********************************************************************************************************************************************************************************/
        protected void onPreExecute() {
            // Runs on the UI thread before the request. Both movement buttons go back to black,
            // the shared dialog is replaced, and every detail field and both counters are cleared,
            // so the previous card's values are not shown while the call runs.
            Button_Cikislar.setTextColor(Color.BLACK);
            Button_Girisler.setTextColor(Color.BLACK);
            loading = new ProgressDialog(Stok_Kartlarim.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            // setCancelable(false) applies even though it comes after show(), so a back press does
            // not close the dialog during the call.
            loading.setCancelable(false);
            Stok_Kodu.setText("");
            Barkod_KoduT.setText("");
            Stok_Adi.setText("");
            Stok_Grubu.setText("");
            Stok_Bakiye1.setText("");
            Stok_Bakiye2.setText("");
            Kdv_Orani.setText("");
            Birim_Fiyati.setText("");
            Indirimli_Fiyati.setText("");
            // Counters are reset here so that a failure before doInBackground assigns them leaves
            // BelgeAdedi at 0, and onPostExecute takes the empty branch.
            ParcaAdedi=0;
            BelgeAdedi=0;
            Parca_Adedi.setText("");
            Belge_Adedi.setText("");
        }
        /**********************************************************************************************************************************************************************************
        SONLANDIĞINDA EKRANDA YAZISACAK OLAYLAR
         **********************************************************************************************************************************************************************************/
        protected void onPostExecute(String RecMesaj) {
            // Runs on the UI thread with doInBackground's result, which is null after a successful
            // read or a non-network failure, or the error text after a network or XML failure.
            loading.dismiss();
            // The barcode field is emptied on every outcome, ready for the next code.
            Barkod_Kodu.setText("");
            // SimpleAdapter binds the keys in from to views by index only up to the length of
            // views, so six keys show in each row. BIRIM_FIYATI, INDIRIMLI_FIYATI, KDV_ORANI and
            // STOK_REF stay in the row maps for the click handler.
            String[] from = { "STOK_KODU","BARKOD_KODU","STOK_ADI","STOK_GRUBU","STOK_BAKIYE1","STOK_BAKIYE2","BIRIM_FIYATI","INDIRIMLI_FIYATI","KDV_ORANI","STOK_REF" };
            int[] views = {R.id.Stok_Kodu,R.id.Barkod_Kodu,R.id.Stok_Adi,R.id.Stok_Grubu,R.id.Stok_Bakiye1,R.id.Stok_Bakiye2};
            // The adapter wraps this task's StokListemData itself, so the list shows exactly the
            // rows doInBackground added.
            final SimpleAdapter ADA = new SimpleAdapter(Stok_Kartlarim.this, StokListemData, R.layout.stoklistesatir_menu, from, views);
            // OKUNACAK KAYIT SAYISINA GORE ESNEK YAZI YAZDIRACAK OZELLIK
            if (BelgeAdedi==0) {
                // A network or XML error text replaces the not-found message; in both cases the
                // list is emptied and the detail row is hidden.
                Toast.makeText(Stok_Kartlarim.this, RecMesaj == null ? "Stok Kartı Bulunamadı." : RecMesaj, Toast.LENGTH_SHORT).show();
                Listelerim.setAdapter(null);
                Listelerim.setBackgroundColor(Color.parseColor("#BFC4C5"));
                Stok_Bilgi.setVisibility(View.GONE);
                Belge_Adedi.setText("0");
                Parca_Adedi.setText("0");
            }
            // With one record the details come from the PARAMETRE.STOKKARTI_ fields that
            // doInBackground filled from that record, not from the row map.
            if (BelgeAdedi==1) {
                Stok_Bilgi.setVisibility(View.VISIBLE);
                Belge_Adedi.setText(Integer.toString(BelgeAdedi));
                Parca_Adedi.setText(Integer.toString(ParcaAdedi));
                Stok_Kodu.setText(PARAMETRE.STOKKARTI_STOK_KODU);
                Barkod_KoduT.setText(PARAMETRE.STOKKARTI_BARKOD_KODU);
                Stok_Adi.setText(PARAMETRE.STOKKARTI_STOK_ADI);
                Stok_Grubu.setText(PARAMETRE.STOKKARTI_STOK_GRUBU);
                Kdv_Orani.setText(PARAMETRE.STOKKARTI_KDV_ORANI);
                Stok_Bakiye1.setText(PARAMETRE.STOKKARTI_STOK_BAKIYE1);
                Stok_Bakiye2.setText(PARAMETRE.STOKKARTI_STOK_BAKIYE2);
                Birim_Fiyati.setText(PARAMETRE.STOKKARTI_BIRIM_FIYATI);
                Indirimli_Fiyati.setText(PARAMETRE.STOKKARTI_INDIRIMLI_FIYATI);
                Listelerim.setAdapter(null);
                Listelerim.setBackgroundColor(Color.parseColor("#BFC4C5"));
                // Overwrites the plain counts set a few lines above with the grouped whole-number
                // format; for example 1500 becomes 1,500 with the default locale's separator.
                Belge_Adedi.setText(Decimal2.format(Float.parseFloat(Integer.toString(BelgeAdedi))));
                Parca_Adedi.setText(Decimal2.format(Float.parseFloat(Integer.toString(ParcaAdedi))));
            }
            // Two or more matches show the list so the user can choose one. The count toast is
            // cancelled in the same statement, so it does not appear.
            if (BelgeAdedi >=2) {
                Toast.makeText(Stok_Kartlarim.this, Integer.toString(BelgeAdedi)+" Adet Kayıt Bulundu.", Toast.LENGTH_SHORT).cancel();
                Listelerim.setAdapter(ADA);
                Listelerim.setBackgroundColor(Color.parseColor("#4E0303"));
            }
            /**********************************************************************************************************************************************************************************
            LISTE SEÇİLDİĞİNDE YAPILACAKLAR
             **********************************************************************************************************************************************************************************/
            Listelerim.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // The listener is attached after every outcome, but taps only reach it while the
                // list holds rows, which happens only in the two-or-more branch.
                public void onItemClick(AdapterView<?> Arg0, View Arg1, int Arg2, long Arg3) {
                    // getItem returns the HashMap that doInBackground built for that position, so
                    // the cast holds; Arg2 is the tapped row's index into StokListemData.
                    HashMap<String, Object> DataOku = (HashMap<String, Object>) ADA.getItem(Arg2);
                    // Storing the tapped card's reference lets the movement buttons query it. The
                    // list is then cleared so the detail row takes its place.
                    PARAMETRE.STOKKARTI_STOK_REF = DataOku.get("STOK_REF").toString();
                    Stok_Kodu.setText(DataOku.get("STOK_KODU").toString().toUpperCase());
                    Barkod_KoduT.setText(DataOku.get("BARKOD_KODU").toString().toUpperCase());
                    Stok_Adi.setText(DataOku.get("STOK_ADI").toString().toUpperCase());
                    // The stored values were already upper-cased and stripped in doInBackground,
                    // so repeating both steps here leaves them unchanged.
                    Stok_Grubu.setText(DataOku.get("STOK_GRUBU").toString().toUpperCase().replace("ANYTYPE{}", ""));
                    Stok_Bakiye1.setText(DataOku.get("STOK_BAKIYE1").toString());
                    Stok_Bakiye2.setText(DataOku.get("STOK_BAKIYE2").toString());
                    Kdv_Orani.setText(DataOku.get("KDV_ORANI").toString().toUpperCase());
                    Birim_Fiyati.setText(DataOku.get("BIRIM_FIYATI").toString());
                    Indirimli_Fiyati.setText(DataOku.get("INDIRIMLI_FIYATI").toString());
                    Listelerim.setAdapter(null);
                    Listelerim.setBackgroundColor(Color.parseColor("#BFC4C5"));
                    Stok_Bilgi.setVisibility(View.VISIBLE);
                }
            });
            // Runs after every branch, so the counts always end in the grouped whole-number
            // format; zero records show 0 and 0.
            Belge_Adedi.setText(Decimal2.format(Float.parseFloat(Integer.toString(BelgeAdedi))));
            Parca_Adedi.setText(Decimal2.format(Float.parseFloat(Integer.toString(ParcaAdedi))));
        }
        /**********************************************************************************************************************************************************************************
        EKRANARKA FONKSİYON
         **********************************************************************************************************************************************************************************/
        protected String doInBackground(String... params) {
            // Runs off the UI thread and touches no views. It builds the request from the query
            // type in params[0], the barcode in params[1] and SABIT_SEND_DATABASE.
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            Sorgulanacak.addProperty("Sorgu_Tipi",params[0].toString());
            Sorgulanacak.addProperty("Barkod_Kodu",params[1].toString());
            Sorgulanacak.addProperty("Send_DataBase",PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet is set because the endpoint is an .asmx service, which expects ksoap2's
            // .NET-style encoding of the request.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            try {
                //Android SoapObject Nesnesini Çalıştıracak ve Response Döndürecek..
                androidHttpTransport.call(SOAP_ACTION,envelope);
                // Response loop için Object Tanımlıyoruz
                SoapObject DataOku = (SoapObject) envelope.getResponse();
                // The response is walked by position: property 1 of the result, then its property
                // 0, holds one child per record. A response of another shape throws and ends in
                // the generic catch below.
                SoapObject DataTip = (SoapObject) DataOku.getProperty(1);
                SoapObject DataSet = (SoapObject) DataTip.getProperty(0);
                // Dataset Sayısını Değere Atayoruz
                BelgeAdedi = DataSet.getPropertyCount();
                // BelgeAdedi is assigned before the loop, so if a later record fails to convert,
                // onPostExecute still branches on the full count while StokListemData holds only
                // the rows added before the failure.
                ParcaAdedi=0;
                // StokList Object'inde Tekrar Etmemek için..
                StokListemData.clear();
                // Okutulan Belge Sayısına göre Satır Satır Objeyi Okuyoruz..
                for (int i = 0; i < DataSet.getPropertyCount(); i++) {
                    // Each record is read twice, once into the PARAMETRE.STOKKARTI_ fields and
                    // once into a row map for the list. The PARAMETRE fields end up holding the
                    // last record, and the single-record display reads them.
                    Map<String, String> datanum = new HashMap<String, String>();
                    // Datasettinden Property Okuyoruz
                    SoapObject GetData = (SoapObject) DataSet.getProperty(i);
                    // toUpperCase uses the default locale; under a Turkish locale a lowercase i
                    // becomes a dotted capital İ.
                    PARAMETRE.STOKKARTI_STOK_REF = GetData.getProperty("STOK_REF").toString().toUpperCase();
                    PARAMETRE.STOKKARTI_STOK_KODU = GetData.getProperty("STOK_KODU").toString().toUpperCase();
                    PARAMETRE.STOKKARTI_BARKOD_KODU = GetData.getProperty("BARKOD_KODU").toString().toUpperCase();
                    PARAMETRE.STOKKARTI_STOK_ADI = GetData.getProperty("STOK_ADI").toString().toUpperCase();
                    // Because the value is upper-cased first, the ANYTYPE{} text is removed
                    // whatever case the service sent it in.
                    PARAMETRE.STOKKARTI_STOK_GRUBU = GetData.getProperty("STOK_GRUBU").toString().toUpperCase().replace("ANYTYPE{}","");
                    // Keeps characters 2 and 3 of the raw value after "% ", so 0.18 becomes "%
                    // 18". A value shorter than four characters throws and ends the read in the
                    // generic catch.
                    PARAMETRE.STOKKARTI_KDV_ORANI = "% "+GetData.getProperty("KDV_ORANI").toString().substring(2,4);
                    // Balances are parsed as float and shown as whole numbers, so 12.6 shows as
                    // 13. A non-numeric value throws NumberFormatException, which the generic
                    // catch handles.
                    PARAMETRE.STOKKARTI_STOK_BAKIYE1 = Decimal2.format(Float.parseFloat(GetData.getProperty("STOK_BAKIYE1").toString().toUpperCase()));
                    PARAMETRE.STOKKARTI_STOK_BAKIYE2 = Decimal2.format(Float.parseFloat(GetData.getProperty("STOK_BAKIYE2").toString().toUpperCase()));
                    // Prices keep two decimals, so 9.999 shows as 10.00.
                    PARAMETRE.STOKKARTI_BIRIM_FIYATI = Decimal.format(Float.parseFloat(GetData.getProperty("BIRIM_FIYATI").toString()));
                    PARAMETRE.STOKKARTI_INDIRIMLI_FIYATI = Decimal.format(Float.parseFloat(GetData.getProperty("INDIRIMLI_FIYATI").toString()));
                    // The row map repeats the same conversions, so a list row and the
                    // single-record view show the same text for the same record.
                    datanum.put("STOK_REF", GetData.getProperty("STOK_REF").toString().toUpperCase());
                    datanum.put("STOK_KODU", GetData.getProperty("STOK_KODU").toString().toUpperCase());
                    datanum.put("BARKOD_KODU", GetData.getProperty("BARKOD_KODU").toString().toUpperCase());
                    datanum.put("STOK_ADI", GetData.getProperty("STOK_ADI").toString().toUpperCase());
                    datanum.put("STOK_GRUBU", GetData.getProperty("STOK_GRUBU").toString().toUpperCase().replace("ANYTYPE{}",""));
                    datanum.put("KDV_ORANI", "% "+GetData.getProperty("KDV_ORANI").toString().substring(2,4));
                    datanum.put("STOK_BAKIYE1",Decimal2.format(Float.parseFloat(GetData.getProperty("STOK_BAKIYE1").toString().toUpperCase())));
                    datanum.put("STOK_BAKIYE2",Decimal2.format(Float.parseFloat(GetData.getProperty("STOK_BAKIYE2").toString().toUpperCase())));
                    datanum.put("BIRIM_FIYATI",Decimal.format(Float.parseFloat(GetData.getProperty("BIRIM_FIYATI").toString().toUpperCase())));
                    datanum.put("INDIRIMLI_FIYATI", Decimal.format(Float.parseFloat(GetData.getProperty("INDIRIMLI_FIYATI").toString().toUpperCase())));
                    // Only a balance written as a plain integer adds to ParcaAdedi: 12 adds 12,
                    // while 12.5 or 12.0 fails to parse and is skipped without notice, so the
                    // total can be lower than the shown balances suggest.
                    try {
                        ParcaAdedi=ParcaAdedi+Integer.parseInt(GetData.getProperty("STOK_BAKIYE1").toString());
                    } catch (Exception e) {
                    }
                    StokListemData.add(datanum);
                }
                // SABIT_MESAJ records the outcome in PARAMETRE; returning null tells onPostExecute
                // there is no error text to show.
                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu";
                return null;
            } catch (IOException | XmlPullParserException exception) {
                // A failed call returns its error, which onPostExecute shows instead of the
                // not-found toast.
                PARAMETRE.SABIT_MESAJ = exception.toString();
                return PARAMETRE.SABIT_MESAJ;
            } catch (Exception exception) {
                // On any other failure only the message is kept; BelgeAdedi may still be 0 from
                // onPreExecute, so onPostExecute then shows the not-found toast.
                PARAMETRE.SABIT_MESAJ = exception.toString();
                return null;
            }
        }
    }
    /**************************************************************************************************************************************************************************************
    SQLserverDAN BARKOD KODUNU DESTINCI FONKSIYONU
     **************************************************************************************************************************************************************************************/
    public class Stok_KartiListem extends AsyncTask<String,String,String> {
        /**
         * Follows the same flow as Stok_KartiListem2 but calls Read_StokKarti, which also takes
         * the firm and period codes and two depot codes.
         */
        final String NAMESPACE = "http://www.mobilservis.example/";
        final String METHOD_NAME = "Read_StokKarti";
        final String SOAP_ACTION = "http://www.mobilservis.example/Read_StokKarti";
        final String URL = "http://"+PARAMETRE.SABIT_SUNUCU_IP+"/Service.asmx";
        List<Map<String, String>> StokListemData = new ArrayList<Map<String, String>>();
        /**********************************************************************************************************************************************************************************
        İLK AÇILIŞTA ÇALIŞAN FONKSİYON
         **********************************************************************************************************************************************************************************/
        protected void onPreExecute() {
            // The reset matches the other lookup task. Both tasks share loading, BelgeAdedi and
            // ParcaAdedi, so whichever task finishes last sets the counts on screen.
            Button_Cikislar.setTextColor(Color.BLACK);
            Button_Girisler.setTextColor(Color.BLACK);
            loading = new ProgressDialog(Stok_Kartlarim.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            loading.setCancelable(false);
            Stok_Kodu.setText("");
            Barkod_KoduT.setText("");
            Stok_Adi.setText("");
            Stok_Grubu.setText("");
            Stok_Bakiye1.setText("");
            Stok_Bakiye2.setText("");
            Kdv_Orani.setText("");
            Birim_Fiyati.setText("");
            Indirimli_Fiyati.setText("");
            ParcaAdedi=0;
            BelgeAdedi=0;
            Parca_Adedi.setText("");
            Belge_Adedi.setText("");
        }
        /**********************************************************************************************************************************************************************************
        SONLANDIĞINDA EKRANDA YAZISACAK OLAYLAR
         **********************************************************************************************************************************************************************************/
        protected void onPostExecute(String RecMesaj) {
            // The display logic matches Stok_KartiListem2, except that the multi-row list
            // background comes from PARAMETRE.ONAYLANAN_RENK instead of a fixed colour.
            loading.dismiss();
            Barkod_Kodu.setText("");
            String[] from = { "STOK_KODU","BARKOD_KODU","STOK_ADI","STOK_GRUBU","STOK_BAKIYE1","STOK_BAKIYE2","BIRIM_FIYATI","INDIRIMLI_FIYATI","KDV_ORANI","STOK_REF" };
            int[] views = {R.id.Stok_Kodu,R.id.Barkod_Kodu,R.id.Stok_Adi,R.id.Stok_Grubu,R.id.Stok_Bakiye1,R.id.Stok_Bakiye2};
            final SimpleAdapter ADA = new SimpleAdapter(Stok_Kartlarim.this, StokListemData, R.layout.stoklistesatir_menu, from, views);
            // OKUNACAK KAYIT SAYISINA GORE ESNEK YAZI YAZDIRACAK OZELLIK
            if (BelgeAdedi==0) {
                // A null result with zero records covers both an empty result and a failure caught
                // by the generic handler, and both show the not-found text.
                Toast.makeText(Stok_Kartlarim.this, RecMesaj == null ? "Stok Kartı Bulunamadı." : RecMesaj, Toast.LENGTH_SHORT).show();
                Listelerim.setAdapter(null);
                Listelerim.setBackgroundColor(Color.parseColor("#BFC4C5"));
                Stok_Bilgi.setVisibility(View.GONE);
                Belge_Adedi.setText("0");
                Parca_Adedi.setText("0");
            }
            // The details come from the PARAMETRE.STOKKARTI_ fields, which doInBackground filled
            // from the single record.
            if (BelgeAdedi==1) {
                Stok_Bilgi.setVisibility(View.VISIBLE);
                Belge_Adedi.setText(Integer.toString(BelgeAdedi));
                Parca_Adedi.setText(Integer.toString(ParcaAdedi));
                Stok_Kodu.setText(PARAMETRE.STOKKARTI_STOK_KODU);
                Barkod_KoduT.setText(PARAMETRE.STOKKARTI_BARKOD_KODU);
                Stok_Adi.setText(PARAMETRE.STOKKARTI_STOK_ADI);
                Stok_Grubu.setText(PARAMETRE.STOKKARTI_STOK_GRUBU);
                Kdv_Orani.setText(PARAMETRE.STOKKARTI_KDV_ORANI);
                Stok_Bakiye1.setText(PARAMETRE.STOKKARTI_STOK_BAKIYE1);
                Stok_Bakiye2.setText(PARAMETRE.STOKKARTI_STOK_BAKIYE2);
                Birim_Fiyati.setText(PARAMETRE.STOKKARTI_BIRIM_FIYATI);
                Indirimli_Fiyati.setText(PARAMETRE.STOKKARTI_INDIRIMLI_FIYATI);
                Listelerim.setAdapter(null);
                Listelerim.setBackgroundColor(Color.parseColor("#BFC4C5"));
                Belge_Adedi.setText(Decimal2.format(Float.parseFloat(Integer.toString(BelgeAdedi))));
                Parca_Adedi.setText(Decimal2.format(Float.parseFloat(Integer.toString(ParcaAdedi))));
            }
            if (BelgeAdedi >=2) {
                Toast.makeText(Stok_Kartlarim.this, Integer.toString(BelgeAdedi)+" Adet Kayıt Bulundu.", Toast.LENGTH_SHORT).cancel();
                Listelerim.setAdapter(ADA);
                // ONAYLANAN_RENK must be colour text that Color.parseColor accepts; any other text
                // throws IllegalArgumentException here on the UI thread.
                Listelerim.setBackgroundColor(Color.parseColor(PARAMETRE.ONAYLANAN_RENK));
            }
            /**********************************************************************************************************************************************************************************
            LISTE SEÇİLDİĞİNDE YAPILACAKLAR
             **********************************************************************************************************************************************************************************/
            Listelerim.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // Tapping a row copies its map values into the detail fields and stores its
                // STOK_REF for the movement buttons, as in the other lookup task.
                public void onItemClick(AdapterView<?> Arg0, View Arg1, int Arg2, long Arg3) {
                    HashMap<String, Object> DataOku = (HashMap<String, Object>) ADA.getItem(Arg2);
                    PARAMETRE.STOKKARTI_STOK_REF = DataOku.get("STOK_REF").toString();
                    Stok_Kodu.setText(DataOku.get("STOK_KODU").toString().toUpperCase());
                    Barkod_KoduT.setText(DataOku.get("BARKOD_KODU").toString().toUpperCase());
                    Stok_Adi.setText(DataOku.get("STOK_ADI").toString().toUpperCase());
                    Stok_Grubu.setText(DataOku.get("STOK_GRUBU").toString().toUpperCase().replace("ANYTYPE{}", ""));
                    Stok_Bakiye1.setText(DataOku.get("STOK_BAKIYE1").toString());
                    Stok_Bakiye2.setText(DataOku.get("STOK_BAKIYE2").toString());
                    Kdv_Orani.setText(DataOku.get("KDV_ORANI").toString().toUpperCase());
                    Birim_Fiyati.setText(DataOku.get("BIRIM_FIYATI").toString());
                    Indirimli_Fiyati.setText(DataOku.get("INDIRIMLI_FIYATI").toString());
                    Listelerim.setAdapter(null);
                    Listelerim.setBackgroundColor(Color.parseColor("#BFC4C5"));
                    Stok_Bilgi.setVisibility(View.VISIBLE);
                }
            });
            // The final grouped counts, written after whichever branch ran.
            Belge_Adedi.setText(Decimal2.format(Float.parseFloat(Integer.toString(BelgeAdedi))));
            Parca_Adedi.setText(Decimal2.format(Float.parseFloat(Integer.toString(ParcaAdedi))));
        }
        /**********************************************************************************************************************************************************************************
        EKRANARKA FONKSİYON
         **********************************************************************************************************************************************************************************/
        protected String doInBackground(String... params) {
            // Sends seven properties: query type and barcode from params[0] and params[1], firm
            // and period codes from PARAMETRE, params[2] as Merkez_Depo, params[3] as Fiziki_Depo,
            // and SABIT_SEND_DATABASE.
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            Sorgulanacak.addProperty("Sorgu_Tipi",params[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu",PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu",PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Barkod_Kodu",params[1].toString());
            Sorgulanacak.addProperty("Merkez_Depo",params[2].toString());
            Sorgulanacak.addProperty("Fiziki_Depo",params[3].toString());
            Sorgulanacak.addProperty("Send_DataBase",PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            try {
                //Android SoapObject Nesnesini Çalıştıracak ve Response Döndürecek..
                androidHttpTransport.call(SOAP_ACTION,envelope);
                // Response loop için Object Tanımlıyoruz
                SoapObject DataOku = (SoapObject) envelope.getResponse();
                // The records are found by position, as in the other lookup: property 1 of the
                // result, then its property 0.
                SoapObject DataTip = (SoapObject) DataOku.getProperty(1);
                SoapObject DataSet = (SoapObject) DataTip.getProperty(0);
                // Dataset Sayısını Değere Atayoruz
                BelgeAdedi = DataSet.getPropertyCount();
                ParcaAdedi=0;
                // StokList Object'inde Tekrar Etmemek için..
                StokListemData.clear();
                // Okutulan Belge Sayısına göre Satır Satır Objeyi Okuyoruz..
                for (int i = 0; i < DataSet.getPropertyCount(); i++) {
                    Map<String, String> datanum = new HashMap<String, String>();
                    // Datasettinden Property Okuyoruz
                    SoapObject GetData = (SoapObject) DataSet.getProperty(i);
                    // The last record's values remain in PARAMETRE after the loop,
                    // STOKKARTI_STOK_REF included, so the movement buttons use that record until a
                    // row is tapped.
                    PARAMETRE.STOKKARTI_STOK_REF = GetData.getProperty("STOK_REF").toString().toUpperCase();
                    PARAMETRE.STOKKARTI_STOK_KODU = GetData.getProperty("STOK_KODU").toString().toUpperCase();
                    PARAMETRE.STOKKARTI_BARKOD_KODU = GetData.getProperty("BARKOD_KODU").toString().toUpperCase();
                    PARAMETRE.STOKKARTI_STOK_ADI = GetData.getProperty("STOK_ADI").toString().toUpperCase();
                    PARAMETRE.STOKKARTI_STOK_GRUBU = GetData.getProperty("STOK_GRUBU").toString().toUpperCase().replace("ANYTYPE{}","");
                    // Takes characters 2 and 3 of the raw value, as the other lookup does; a value
                    // shorter than four characters throws into the generic catch.
                    PARAMETRE.STOKKARTI_KDV_ORANI = "% "+GetData.getProperty("KDV_ORANI").toString().substring(2,4);
                    PARAMETRE.STOKKARTI_STOK_BAKIYE1 = Decimal2.format(Float.parseFloat(GetData.getProperty("STOK_BAKIYE1").toString().toUpperCase()));
                    PARAMETRE.STOKKARTI_STOK_BAKIYE2 = Decimal2.format(Float.parseFloat(GetData.getProperty("STOK_BAKIYE2").toString().toUpperCase()));
                    PARAMETRE.STOKKARTI_BIRIM_FIYATI = Decimal.format(Float.parseFloat(GetData.getProperty("BIRIM_FIYATI").toString()));
                    PARAMETRE.STOKKARTI_INDIRIMLI_FIYATI = Decimal.format(Float.parseFloat(GetData.getProperty("INDIRIMLI_FIYATI").toString()));
                    datanum.put("STOK_REF", GetData.getProperty("STOK_REF").toString().toUpperCase());
                    datanum.put("STOK_KODU", GetData.getProperty("STOK_KODU").toString().toUpperCase());
                    datanum.put("BARKOD_KODU", GetData.getProperty("BARKOD_KODU").toString().toUpperCase());
                    datanum.put("STOK_ADI", GetData.getProperty("STOK_ADI").toString().toUpperCase());
                    datanum.put("STOK_GRUBU", GetData.getProperty("STOK_GRUBU").toString().toUpperCase().replace("ANYTYPE{}",""));
                    datanum.put("KDV_ORANI", "% "+GetData.getProperty("KDV_ORANI").toString().substring(2,4));
                    datanum.put("STOK_BAKIYE1",Decimal2.format(Float.parseFloat(GetData.getProperty("STOK_BAKIYE1").toString().toUpperCase())));
                    datanum.put("STOK_BAKIYE2",Decimal2.format(Float.parseFloat(GetData.getProperty("STOK_BAKIYE2").toString().toUpperCase())));
                    datanum.put("BIRIM_FIYATI",Decimal.format(Float.parseFloat(GetData.getProperty("BIRIM_FIYATI").toString().toUpperCase())));
                    datanum.put("INDIRIMLI_FIYATI", Decimal.format(Float.parseFloat(GetData.getProperty("INDIRIMLI_FIYATI").toString().toUpperCase())));
                    // Integer-only parse, as in the other lookup; values with decimals are left
                    // out of ParcaAdedi.
                    try {
                        ParcaAdedi=ParcaAdedi+Integer.parseInt(GetData.getProperty("STOK_BAKIYE1").toString());
                    } catch (Exception e) {
                    }
                    StokListemData.add(datanum);
                }
                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu";
                return null;
            } catch (IOException | XmlPullParserException exception) {
                // A failed call returns its error, which onPostExecute shows instead of the
                // not-found toast.
                PARAMETRE.SABIT_MESAJ = exception.toString();
                return PARAMETRE.SABIT_MESAJ;
            } catch (Exception exception) {
                // Other failures are recorded only in SABIT_MESAJ and return null, as a read
                // with no rows does.
                PARAMETRE.SABIT_MESAJ = exception.toString();
                return null;
            }
        }
    }
    /**************************************************************************************************************************************************************************************
    HAREKET FONKSIYONU - SQlserverDB
     **************************************************************************************************************************************************************************************/
    public class Hareket_Listem extends AsyncTask<String,String,String> {
        /**
         * Reads the movements of one card in one depot through Read_StokHareket and shows them in
         * the same ListView that the lookups use.
         */
        final String NAMESPACE = "http://www.mobilservis.example/";
        final String METHOD_NAME = "Read_StokHareket";
        final String SOAP_ACTION = "http://www.mobilservis.example/Read_StokHareket";
        final String URL = "http://"+PARAMETRE.SABIT_SUNUCU_IP+"/Service.asmx";
        /**
         * Movement rows for the adapter; doInBackground clears the list before filling it.
         */
        List<Map<String, String>> Datam = new ArrayList<Map<String, String>>();
        /**********************************************************************************************************************************************************************************
        İLK AÇILIŞTA ÇALIŞAN FONKSİYON
         **********************************************************************************************************************************************************************************/
        protected void onPreExecute() {
            // Unlike the lookups, this step does not clear the detail fields or hide Stok_Bilgi,
            // so the chosen card stays visible above its movements.
            loading = new ProgressDialog(Stok_Kartlarim.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            loading.setCancelable(false);
            ParcaAdedi=0;
            BelgeAdedi=0;
            Parca_Adedi.setText("");
            Belge_Adedi.setText("");
        }
        /**********************************************************************************************************************************************************************************
        SONLANDIĞINDA EKRANDA YAZISACAK OLAYLAR
         **********************************************************************************************************************************************************************************/
        protected void onPostExecute(String RecMesaj) {
            // The adapter is attached even when the read failed, so a failure shows an empty or
            // partial list. The seven keys in from pair one to one with the seven view ids.
            loading.dismiss();
            String[] from = { "EVRAK_NO","ISLEM_TARIHI","ISLEM_SAATI","ELEMAN_ADI","ISLEM_TIPI","MIKTAR","BIRIM_KODU" };
            int[] views = {R.id.Evrak_No,R.id.Islem_Tarihi,R.id.Islem_Saati,R.id.Eleman_Adi,R.id.Islem_Tipi,R.id.Miktar,R.id.Birim_Kodu};
            final SimpleAdapter ADA = new SimpleAdapter(Stok_Kartlarim.this, Datam, R.layout.kartbilgihareket_satir, from, views);
            Listelerim.setAdapter(ADA);
            // SABIT_RENK_SEC was set from params[3] at the start of doInBackground, which
            // completes before this method runs, so the background matches the button that was
            // pressed.
            Listelerim.setBackgroundColor(Color.parseColor(PARAMETRE.SABIT_RENK_SEC));
            /**********************************************************************************************************************************************************************************
            LISTE SEÇİLDİĞİNDE YAPILACAKLAR
             **********************************************************************************************************************************************************************************/
            Listelerim.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> Arg0, View Arg1, int Arg2, long Arg3) {
                    HashMap<String, Object> DataOku = (HashMap<String, Object>) ADA.getItem(Arg2);
                }
            });
            // BelgeAdedi counts the movement records, and ParcaAdedi sums the quantities that
            // parse as integers.
            Belge_Adedi.setText(Decimal2.format(Float.parseFloat(Integer.toString(BelgeAdedi))));
            Parca_Adedi.setText(Decimal2.format(Float.parseFloat(Integer.toString(ParcaAdedi))));
            // The placeholder toast is cancelled at once; only a failed call's error shows.
            Toast.makeText(Stok_Kartlarim.this, "Mesaj Yok.", Toast.LENGTH_SHORT).cancel();
            if (RecMesaj != null) Toast.makeText(Stok_Kartlarim.this, RecMesaj, Toast.LENGTH_SHORT).show();
        }
        /**********************************************************************************************************************************************************************************
        EKRANARKA FONKSİYON
         **********************************************************************************************************************************************************************************/
        protected String doInBackground(String... params) {
            // Set before the request is built, so the colour is stored even when the call later
            // fails.
            PARAMETRE.SABIT_RENK_SEC=params[3];
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            Sorgulanacak.addProperty("Sorgu_Tipi",params[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu",PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu",PARAMETRE.USER_DONEM_KODU);
            // Stok_Ref is params[1]: the value PARAMETRE.STOKKARTI_STOK_REF held when the button
            // was pressed.
            Sorgulanacak.addProperty("Stok_Ref",params[1].toString());
            Sorgulanacak.addProperty("Depo_Kodu",params[2].toString());
            Sorgulanacak.addProperty("Send_DataBase",PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            try {
                //Android SoapObject Nesnesini Çalıştıracak ve Response Döndürecek..
                androidHttpTransport.call(SOAP_ACTION, envelope);
                // Response loop için Object Tanımlıyoruz
                SoapObject Response = (SoapObject) envelope.getResponse();
                // Unlike the lookups, this response is walked by the element names diffgram and
                // NewDataSet rather than by position.
                SoapObject diffGram = (SoapObject) Response.getProperty("diffgram");
                SoapObject DataSet = (SoapObject) diffGram.getProperty("NewDataSet");
                // The list and both counters are reset before counting, so each run starts from
                // empty.
                Datam.clear();
                BelgeAdedi=0;
                ParcaAdedi=0;
                // Dataset Sayısını Değere Atayoruz
                BelgeAdedi = DataSet.getPropertyCount();
                // Okutulan Belge Sayısına göre Satır Satır Objeyi Okuyoruz..
                for (int i = 0; i < DataSet.getPropertyCount(); i++) {
                    Map<String, String> datanum = new HashMap<String, String>();
                    // Datasettinden Property Okuyoruz
                    SoapObject GetData = (SoapObject) DataSet.getProperty(i);
                    datanum.put("EVRAK_NO", GetData.getProperty("EVRAK_NO").toString().toUpperCase());
                    datanum.put("ISLEM_TARIHI", GetData.getProperty("ISLEM_TARIHI").toString().toUpperCase());
                    datanum.put("ISLEM_SAATI", GetData.getProperty("ISLEM_SAATI").toString().toUpperCase());
                    datanum.put("ELEMAN_ADI", GetData.getProperty("ELEMAN_ADI").toString().toUpperCase());
                    datanum.put("ISLEM_TIPI", GetData.getProperty("ISLEM_TIPI").toString().toUpperCase());
                    // Quantities are shown as whole numbers, so 2.5 shows as 2 under half-even
                    // rounding.
                    datanum.put("MIKTAR",Decimal2.format(Float.parseFloat(GetData.getProperty("MIKTAR").toString().toUpperCase())));
                    datanum.put("BIRIM_KODU", GetData.getProperty("BIRIM_KODU").toString().toUpperCase());
                    try {
                        // Only quantities written as plain integers add to ParcaAdedi: 3 adds 3,
                        // and 3.0 adds nothing.
                        ParcaAdedi=ParcaAdedi+Integer.parseInt(GetData.getProperty("MIKTAR").toString());
                    } catch (Exception e) {
                    }
                    Datam.add(datanum);
                }
                // A null result means no error, and onPostExecute then shows no toast.
                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu";
                return null;
            } catch (IOException | XmlPullParserException exception) {
                // Network and XML errors go back to onPostExecute as text, and it shows that text
                // in a toast.
                PARAMETRE.SABIT_MESAJ = exception.toString();
                return PARAMETRE.SABIT_MESAJ;
            } catch (Exception exception) {
                // Other errors, such as a response of another shape or a non-numeric quantity, are
                // recorded only in SABIT_MESAJ; rows read before the failure stay in Datam and are
                // shown.
                PARAMETRE.SABIT_MESAJ = exception.toString();
                return null;
            }
        }
    }
}
