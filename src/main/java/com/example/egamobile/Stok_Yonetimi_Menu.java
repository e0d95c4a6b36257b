/*
 * Shows a stock lookup screen that loads stock group codes from a SOAP service into a spinner,
 * then queries stock cards for the chosen group and the typed search text and lists them. On
 * start, if a network is active, Stokgrubu_Yukle fills GrupData with HEPSİ plus each returned
 * group code and binds it to Bolum_Sec. Selecting a group, tapping the search field or pressing
 * the search button runs Stok_Kartlarim, which reads the spinner selection and the search text,
 * builds one string map per returned row and binds the maps to the list. Both tasks read
 * connection and user settings and write the status text through PARAMETRE, and the close and menu
 * buttons return to Ana_Menu.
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
 * The views live in static fields that each onCreate reassigns, and the inner tasks read them
 * directly instead of holding references of their own.
 */
public class Stok_Yonetimi_Menu extends AppCompatActivity {

    private static Context context;

    /**
     * Supplies the server address, user codes and database name, and holds the status message that
     * both tasks overwrite.
     */
    private static Parametreler PARAMETRE = new Parametreler();

    private static  ProgressDialog loading;

    /**
     * Counts and balances use Decimal0 and prices use Decimal2. DecimalFormat rounds half-even and
     * uses the default locale's separators, so in an English locale 1234.6 becomes 1,235 and
     * 1234.5 becomes 1,234.50.
     */
    private static DecimalFormat Decimal0 = new DecimalFormat("#,##0");
    private static DecimalFormat Decimal2 = new DecimalFormat("#,##0.00");

    private static ListView Listelerim;
    private static ConnectivityManager Baglanti;

    private static Spinner Bolum_Sec;
    private static TextView Hesap_Kodu;
    private static TextView Hesap_Adi;
    private static EditText Arama_Text;
    private static TextView Belge_Adedi;
    private static ImageButton Button_Arama;
    private static ImageButton Button_Kapat;
    private static ImageButton Button_Menu;

    private static ArrayAdapter<String> GrupAdapter;

    /**
     * Filled by Stokgrubu_Yukle and handed to the spinner adapter; each load makes a new list, so
     * the adapter built afterward holds only that load's codes.
     */
    List<String> GrupData;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and does nothing, so this screen is left only through
        // Button_Kapat or Button_Menu, which open Ana_Menu and finish this activity.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.stok_yonetimi_menu);

        Listelerim       = ( ListView ) this.findViewById(R.id.Listem);
        Bolum_Sec        = ( Spinner ) this.findViewById(R.id.Bolum_Sec);
        Hesap_Kodu       = ( TextView ) this.findViewById(R.id.Hesap_Kodu);
        Hesap_Adi        = ( TextView ) this.findViewById(R.id.Hesap_Adi);
        Arama_Text       = ( EditText ) this.findViewById(R.id.Arama_Text);
        Belge_Adedi      = ( TextView ) this.findViewById(R.id.Belge_Adedi);
        Button_Arama     = ( ImageButton ) this.findViewById(R.id.Button_Arama);
        Button_Kapat     = ( ImageButton ) this.findViewById(R.id.Button_Kapat);
        Button_Menu      = ( ImageButton ) this.findViewById(R.id.Button_Menu);


        Hesap_Kodu.setText(PARAMETRE.USER_HESAP_KODU);
        Hesap_Adi.setText(PARAMETRE.USER_HESAP_ADI);

        Arama_Text.requestFocus();
        // Keeps the keyboard hidden while the field has focus. The AllCaps filter upper-cases
        // typed text before it is sent as Barkod_Kodu.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Arama_Text.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        Arama_Text.setText("");
        Arama_Text.requestFocus();


        Baglanti = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);

        // Without an active network the group list is never requested, so the spinner has no
        // adapter and its selection stays null for the life of this activity.
        if ( Baglanti.getActiveNetworkInfo() == null ) {
            Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();
        } else {
            new Stokgrubu_Yukle().execute("");
        }

        Bolum_Sec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if ( Baglanti.getActiveNetworkInfo() == null ) {
                    Toast.makeText(Stok_Yonetimi_Menu.this, "İnternet Bağlantınız Yok", Toast.LENGTH_SHORT).show();
                } else {
                    // Each selection starts a query with whatever is in the search field, even
                    // empty text, while the button and field click refuse empty text. The
                    // arguments are the query type, the search text and the string the task stores
                    // in SABIT_RENK_SEC.
                    new Stok_Kartlarim().execute("20", Arama_Text.getText().toString(), "#3E3A3A");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });



        // Tapping the search field itself runs the same checks and query as Button_Arama.
        Arama_Text.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if ( Baglanti.getActiveNetworkInfo() == null ) {
                    Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();
                } else if ( Arama_Text.getText().toString().equals("") ) {
                    Toast.makeText(getApplication(), "Stok Adı / Kodu Boş Bırakılamaz!", Toast.LENGTH_SHORT).cancel();
                } else if ( Bolum_Sec.getSelectedItem() == null ) {
                    Toast.makeText(getApplication(), "Seçim Yapmadınız", Toast.LENGTH_SHORT).show();
                } else {
                    new Stok_Kartlarim().execute("20", Arama_Text.getText().toString(), "#3E3A3A");
                }
            }
        });

        Button_Arama.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if ( Baglanti.getActiveNetworkInfo() == null ) {
                    Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();
                } else if ( Arama_Text.getText().toString().equals("") ) {
                    Toast.makeText(getApplication(), "Stok Adı Boş Bırakılamaz!.", Toast.LENGTH_SHORT).show();
                } else if ( Bolum_Sec.getSelectedItem() == null ) {
                    Toast.makeText(getApplication(), "Seçim Yapmadınız", Toast.LENGTH_SHORT).show();
                } else {
                    new Stok_Kartlarim().execute("20", Arama_Text.getText().toString(), "#3E3A3A");
                }
            }
        });

        Button_Kapat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Ana_Menu.class));
                finish();
            }
        });

        Button_Menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Ana_Menu.class));
                finish();
            }
        });

    }


/***** GRUP KODLARI OKUNUYOR ******/

    public class Stokgrubu_Yukle extends AsyncTask<String ,String,String> {

        final String NAMESPACE = "http://www.egayazilim.com/";
        final String METHOD_NAME = "Read_HareketBilgi";
        final String SOAP_ACTION = "http://www.egayazilim.com/Read_HareketBilgi";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";
        String Hata = null;

        protected void onPreExecute(){
            // A fresh list is made on the UI thread before doInBackground fills it, so the adapter
            // built in onPostExecute sees the complete result.
            GrupData = new ArrayList<>();
            GrupData.clear();
        }

        protected void onPostExecute(String RecMesaj){
            Toast.makeText(Stok_Yonetimi_Menu.this,PARAMETRE.SABIT_MESAJ,Toast.LENGTH_SHORT).cancel();
            // Hata is set only for network or XML errors. Any other failure, such as a cast error,
            // leaves it null, so no error toast appears and the spinner gets whatever GrupData
            // holds.
            if (Hata != null) Toast.makeText(Stok_Yonetimi_Menu.this, Hata, Toast.LENGTH_SHORT).show();
            GrupAdapter = new ArrayAdapter<String>(Stok_Yonetimi_Menu.this, android.R.layout.simple_spinner_item, GrupData);
            GrupAdapter.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
            Bolum_Sec.setAdapter(GrupAdapter);
            // Index 0 is HEPSİ whenever the response was parsed, because it is added before the
            // codes.
            Bolum_Sec.setSelection(0);
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            Sorgulanacak.addProperty("Sorgu_Tipi", "STOK_GRUBU2");
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu", PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Isyeri_Kodu", PARAMETRE.USER_ISYERI_KODU);
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope boxEnv = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // With dotNet set, ksoap2 encodes the request the way an ASP.NET asmx service expects.
            boxEnv.dotNet = true;
            boxEnv.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE httpTr = new HttpTransportSE(URL);
            try {
                httpTr.call(SOAP_ACTION, boxEnv);
                SoapObject response = (SoapObject) boxEnv.getResponse();
                SoapObject DataOku = (SoapObject) response.getProperty("diffgram");
                SoapObject DataSet = (SoapObject) DataOku.getProperty("NewDataSet");

                GrupData.clear();

                // HEPSİ always comes first and is sent to the server as Stok_Grubu like any other
                // code. The server codes follow in response order, and duplicates are kept.
                GrupData.add("HEPSİ");

                // Each child of NewDataSet is one row, and only its KODU value is kept; two rows
                // give three entries, HEPSİ plus two codes.
                for (int i = 0; i < DataSet.getPropertyCount(); i++) {
                    SoapObject GetData = (SoapObject) DataSet.getProperty(i);
                    GrupData.add(GetData.getProperty("KODU").toString());
                }
                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu.";

            } catch (IOException | XmlPullParserException e) {
                PARAMETRE.SABIT_MESAJ = e.toString();
                Hata = PARAMETRE.SABIT_MESAJ;
            } catch (Exception e) {
                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            // Returns the last status text, but onPostExecute ignores it and uses Hata.
            return PARAMETRE.SABIT_MESAJ;
        }
    }

    /***** StokKartlarım *****/

    public class Stok_Kartlarim extends AsyncTask<String, String, String> {

        final String NAMESPACE = "http://www.egayazilim.com/";
        final String METHOD_NAME = "Read_StokKarti";
        final String SOAP_ACTION = "http://www.egayazilim.com/Read_StokKarti";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";

        /**
         * Holds one map per stock card, keyed by the names that SimpleAdapter reads in
         * onPostExecute.
         */
        List<Map<String,String>> Datam;

        public Stok_Kartlarim () {
            Datam = new ArrayList<Map<String,String>>();
        }

        protected void onPreExecute(){
            loading = new ProgressDialog(Stok_Yonetimi_Menu.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            // The user cannot dismiss the dialog, so it blocks the screen until onPostExecute
            // dismisses it.
            loading.setCancelable(false);
            Belge_Adedi.setText("");
       }

        protected void onPostExecute(String RecMesaj){
            // The search field is cleared after every query, success or failure, so the next group
            // selection queries with empty text unless the user types again.
            Arama_Text.setText("");
            loading.dismiss();

            Toast.makeText(Stok_Yonetimi_Menu.this, Integer.toString(Datam.size()) + " Adet Kayıt Bulundu.", Toast.LENGTH_SHORT).cancel();
            if (RecMesaj != null) Toast.makeText(Stok_Yonetimi_Menu.this, RecMesaj, Toast.LENGTH_SHORT).show();

            String[] from    = {"RESIM_URL", "STOK_KODU", "BARKOD_KODU", "STOK_ADI","BIRIM_FIYATI", "INDIRIMLI_FIYATI", "STOK_GRUBU", "STOK_BAKIYE1","EKLEME_DURUMU", "STOK_BAKIYE2", "KDV_ORANI", "STOK_REF"};
            // from lists twelve keys but views has nine ids. SimpleAdapter pairs them by position
            // over the length of views, so STOK_BAKIYE2, KDV_ORANI and STOK_REF are not bound to
            // any view.
            int[] views   = {R.id.Read_Foto, R.id.Stok_Kodu, R.id.Barkod_Kodu, R.id.Stok_Adi, R.id.Birim_Fiyati,  R.id.Net_Fiyati, R.id.Stok_Grubu, R.id.Stok_Bakiye1,  R.id.Ekleme_Durumu};
            final SimpleAdapter ADA = new SimpleAdapter(Stok_Yonetimi_Menu.this,Datam, R.layout.stok_yonetim_satir_images,from,views);
            Listelerim.setAdapter(ADA);
            Listelerim.setBackgroundColor(Color.parseColor("#4E0303"));
            // Shows the row count; for example, 1500 rows appear as 1,500 in an English locale.
            // After a failure it counts only the rows built before the error.
            Belge_Adedi.setText(Decimal0.format(Datam.size()));

        }

        @Override
        protected String doInBackground(String... params) {
            // The parameters are positional: index 0 is the query type, 1 the search text and 2
            // the string stored in SABIT_RENK_SEC. Every caller shown passes exactly three.
            PARAMETRE.SABIT_RENK_SEC = params[2];
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            Sorgulanacak.addProperty("Sorgu_Tipi", params[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu", PARAMETRE.USER_DONEM_KODU);
            // A null spinner selection throws here, before the try block, so none of the catches
            // below handles it.
            Sorgulanacak.addProperty("Stok_Grubu", Bolum_Sec.getSelectedItem().toString());
            Sorgulanacak.addProperty("Barkod_Kodu", params[1].toString());
            Sorgulanacak.addProperty("Merkez_Depo",  PARAMETRE.USER_DEPO_KODU);
            Sorgulanacak.addProperty("Fiziki_Depo", "4");
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope boxEnv = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            boxEnv.dotNet = true;
            boxEnv.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE httpTr = new HttpTransportSE(URL);
            try {
                httpTr.call(SOAP_ACTION, boxEnv);
                SoapObject DataOku  = (SoapObject) boxEnv.getResponse();
                SoapObject DataTip  = (SoapObject) DataOku.getProperty(1);
                // The rows are reached by position: the response's second child, then that child's
                // first child, whose children are the rows.
                SoapObject DataSet  = (SoapObject) DataTip.getProperty(0);

                Datam.clear();
                for (int i = 0; i < DataSet.getPropertyCount(); i++) {
                    Map<String, String> datanum = new HashMap<String, String>();
                    SoapObject GetData = (SoapObject) DataSet.getProperty(i);
                    datanum.put("STOK_KODU", GetData.getProperty("STOK_KODU").toString().toUpperCase());
                    datanum.put("BARKOD_KODU", GetData.getProperty("BARKOD_KODU").toString().toUpperCase());
                    datanum.put("STOK_ADI", GetData.getProperty("STOK_ADI").toString().toUpperCase());
                    // ksoap2 returns an empty field as the text anyType{}, which toUpperCase turns
                    // into ANYTYPE{}. The replace removes it, so an empty group shows as blank.
                    datanum.put("STOK_GRUBU", GetData.getProperty("STOK_GRUBU").toString().toUpperCase().replace("ANYTYPE{}",""));
                    // Numbers go through Float, so a balance of 12.7 shows as 13 and 16777217
                    // shows as 16,777,216. A non-numeric value, including anyType{}, throws
                    // NumberFormatException, which the generic catch handles.
                    datanum.put("STOK_BAKIYE1", Decimal0.format(Float.parseFloat(GetData.getProperty("STOK_BAKIYE1").toString().toUpperCase())));
                    datanum.put("STOK_BAKIYE2", Decimal0.format(Float.parseFloat(GetData.getProperty("STOK_BAKIYE2").toString().toUpperCase())));
                    datanum.put("BIRIM_FIYATI", Decimal2.format(Float.parseFloat(GetData.getProperty("BIRIM_FIYATI").toString().toUpperCase())));
                    datanum.put("INDIRIMLI_FIYATI", Decimal2.format(Float.parseFloat(GetData.getProperty("INDIRIMLI_FIYATI").toString().toUpperCase())));
                    // Every row gets the same fixed RESIM_URL, bound to the Read_Foto view.
                    datanum.put("RESIM_URL","http://203.0.113.2:8085/Images/8696368041452.jpg" );
                    Datam.add(datanum);
                }
                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu";
            } catch (IOException | XmlPullParserException e) {
                PARAMETRE.SABIT_MESAJ = e.toString();
                // On network or XML errors the message is returned, so onPostExecute shows it in a
                // toast beside the rows built so far.
                return PARAMETRE.SABIT_MESAJ;
            } catch (Exception e) {
                // Other failures, such as a bad number, put the message in SABIT_MESAJ but still
                // return null. In that case no error toast appears and the list shows the rows
                // built before the failure.
                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            // The result is null unless the call failed; then it is the error text, shown in onPostExecute.
            return null;
        }
    }

    /***** StokKartlarım Sonu *****/
}
