/*
 * Shows a screen listing stock cards from a SOAP web service, filtered by a stock group chosen in
 * a spinner and by a search text. On creation, if a network is present, Stokgrubu_Yukle fetches
 * the group codes and fills the spinner with "HEPSİ" followed by those codes. Picking a spinner
 * item, tapping the search field or pressing the search button then runs Stok_Kartlarim, which
 * sends query type "40", the selected group and the search text, and binds the returned rows to
 * the list. Both tasks read server and user codes from the shared static PARAMETRE and write their
 * status text into PARAMETRE.SABIT_MESAJ. The back key is swallowed, so the screen is left through
 * the close or menu buttons, which open Ana_Menu and finish this activity.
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
 * Views and the group adapter sit in static fields, so they refer to the views of the most
 * recently created instance, and the inner tasks reach them directly.
 */
public class Fiyati_Guncellenen_Menu extends AppCompatActivity {

    private static Parametreler PARAMETRE = new Parametreler();
    private static Context context;
    private static ProgressDialog loading;
    /**
     * Decimal0 rounds to a whole number with grouping: 1234.6 gives "1,235" where the default
     * locale groups with commas. Decimal2 keeps two decimals, so 12.5 gives "12.50".
     */
    private static DecimalFormat Decimal0 = new DecimalFormat("#,##0");
    private static DecimalFormat Decimal2 = new DecimalFormat("#,##0.00");

    private static Spinner Bolum_Sec;
    private static ArrayAdapter<String> GrupAdapter;
    /**
     * Backs GrupAdapter. Stokgrubu_Yukle replaces it with a new list at the start of each group
     * load.
     */
    List<String> GrupData;

    private static ListView Listelerim;
    private static EditText Arama_Text;
    private static TextView Hesap_Adi, Belge_Adedi, Hesap_Kodu;
    private static ImageButton Button_Kapat, Button_Menu, Button_Arama;

    private static ConnectivityManager Baglanti; // Bağlantı Kontrol Servisi

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity does not close. Every other key
        // goes to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            return true; // Geri Tuşu Tanıtımı Yok Edildi.
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stok_yonetimi_menu);

        Listelerim = findViewById(R.id.Listem);
        Bolum_Sec = findViewById(R.id.Bolum_Sec);
        Hesap_Kodu = findViewById(R.id.Hesap_Kodu);
        Hesap_Adi = findViewById(R.id.Hesap_Adi);
        Arama_Text = findViewById(R.id.Arama_Text);
        Belge_Adedi = findViewById(R.id.Belge_Adedi);
        Button_Arama = findViewById(R.id.Button_Arama);
        Button_Kapat = findViewById(R.id.Button_Kapat);
        Button_Menu = findViewById(R.id.Button_Menu);
        Hesap_Adi.setText("GÜN İÇİNDE FİYATI GÜNCELLENEN SKU");

        Arama_Text.requestFocus();
        // Keeps the soft keyboard hidden when the screen opens, even though the search field takes
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The AllCaps filter uppercases typed text before it reaches the field, so the search
        // value sent as Barkod_Kodu is uppercase.
        Arama_Text.setFilters(new InputFilter[] { new InputFilter.AllCaps() });

        Arama_Text.setText("");
        Arama_Text.requestFocus();

        Baglanti = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is connected. The groups are then not
        // loaded and the spinner gets no adapter, so a later search stops at the no-selection
        // check.
        if (Baglanti.getActiveNetworkInfo() == null) {
            Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();
        } else {
            new Stokgrubu_Yukle().execute("");
        }

        Bolum_Sec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Runs on each group change, including the selection the spinner reports once
            // Stokgrubu_Yukle sets its adapter. The search text may be empty at that moment, and
            // an empty Barkod_Kodu is then sent.
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                if (Baglanti.getActiveNetworkInfo() == null) {
                    Toast.makeText(Fiyati_Guncellenen_Menu.this, "İnternet Bağlantınız Yok", Toast.LENGTH_SHORT).show();
                } else {
                    new Stok_Kartlarim().execute("40", Arama_Text.getText().toString(), "#3E3A3A");
                }
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        Arama_Text.setOnClickListener(new View.OnClickListener() {
            // Tapping the search field also runs the query. It makes the same checks as the search
            // button, in the same order: network, non-empty text, then a selected group.
            public void onClick(View view) {
                if (Baglanti.getActiveNetworkInfo() == null) {
                    Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();
                } else if (Arama_Text.getText().toString().equals("")) {
                    Toast.makeText(getApplication(), "Stok Adı / Kodu Boş Bırakılamaz!", Toast.LENGTH_SHORT).cancel();
                } else if (Bolum_Sec.getSelectedItem() == null) {
                    Toast.makeText(getApplication(), "Seçim Yapmadınız", Toast.LENGTH_SHORT).show();
                } else {
                    new Stok_Kartlarim().execute("40", Arama_Text.getText().toString(), "#3E3A3A");
                }
            }
        });

        Button_Arama.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Baglanti.getActiveNetworkInfo() == null) {
                    Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();
                } else if (Arama_Text.getText().toString().equals("")) {
                    Toast.makeText(getApplication(), "Stok Adı Boş Bırakılamaz!.", Toast.LENGTH_SHORT).show();
                } else if (Bolum_Sec.getSelectedItem() == null) {
                    Toast.makeText(getApplication(), "Seçim Yapmadınız", Toast.LENGTH_SHORT).show();
                } else {
                    new Stok_Kartlarim().execute("40", Arama_Text.getText().toString(), "#3E3A3A");
                }
            }
        });

        // The close and menu buttons both return to Ana_Menu, and finish removes this screen from
        // beneath it.
        Button_Kapat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), Ana_Menu.class));
                finish();
            }
        });

        Button_Menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), Ana_Menu.class));
                finish();
            }
        });
    }

    /**
     * Loads the stock group codes for the spinner. GrupData is created on the UI thread in
     * onPreExecute, filled in doInBackground and handed to the adapter in onPostExecute, so these
     * steps rely on AsyncTask running them in that order.
     */
    public class Stokgrubu_Yukle extends AsyncTask<String, String, String> {
        final String NAMESPACE = "http://www.mobilservis.example/";
        final String METHOD_NAME = "Read_HareketBilgi";
        final String SOAP_ACTION = "http://www.mobilservis.example/Read_HareketBilgi";
        /**
         * Built when the task object is constructed, so a changed server address in PARAMETRE
         * takes effect from the next task on.
         */
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";
        /**
         * Set only for network or XML parsing failures. Other exceptions leave it null, and
         * onPostExecute then shows no message.
         */
        String Hata = null;

        protected void onPreExecute() {
            GrupData = new ArrayList<String>(); // Veri Listesi Açıldı
            GrupData.clear();
        }

        protected void onPostExecute(final String RecMesaj) {
            Toast.makeText(Fiyati_Guncellenen_Menu.this, PARAMETRE.SABIT_MESAJ, Toast.LENGTH_SHORT).cancel();
            if (Hata != null) Toast.makeText(Fiyati_Guncellenen_Menu.this, Hata, Toast.LENGTH_SHORT).show();
            // If the call failed before the rows were read, GrupData is still the empty list from
            // onPreExecute. The spinner then has no items and getSelectedItem returns null, so the
            // search buttons show the no-selection message.
            GrupAdapter = new ArrayAdapter<String>(Fiyati_Guncellenen_Menu.this, android.R.layout.simple_spinner_item, GrupData);
            GrupAdapter.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
            Bolum_Sec.setAdapter(GrupAdapter);
            // Index 0 holds "HEPSİ" whenever the rows were read.
            Bolum_Sec.setSelection(0);
        }

        protected String doInBackground(String... params) {
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            Sorgulanacak.addProperty("Sorgu_Tipi", "STOK_GRUBU2");
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu", PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Isyeri_Kodu", PARAMETRE.USER_ISYERI_KODU);
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE );

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Puts ksoap2 into .NET mode, so the request is encoded the way an ASMX service
            // expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE httpTransport = new HttpTransportSE(URL);
            try {
                httpTransport.call(SOAP_ACTION, envelope);
                SoapObject DataOkuma = (SoapObject) envelope.getResponse();
                // The response is a .NET DataSet: the diffgram element wraps NewDataSet, and the
                // children of NewDataSet are the rows.
                SoapObject DataTipi = (SoapObject) DataOkuma.getProperty("diffgram");
                SoapObject DataSetimiz = (SoapObject) DataTipi.getProperty("NewDataSet");

                GrupData.clear();
                // The fixed entry is added before the rows, so a reply with three rows gives four
                // items: "HEPSİ" plus three KODU values.
                GrupData.add("HEPSİ");
                int numberOfObjects = DataSetimiz.getPropertyCount();
                for (int i = 0; i < numberOfObjects; i++) {
                    SoapObject Dizim = (SoapObject) DataSetimiz.getProperty(i);
                    GrupData.add(Dizim.getProperty("KODU").toString());
                }
                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu.";
            } catch (IOException | XmlPullParserException ex) {
                PARAMETRE.SABIT_MESAJ = ex.toString();
                Hata = PARAMETRE.SABIT_MESAJ;
            } catch (Exception ex) {
                PARAMETRE.SABIT_MESAJ = ex.toString();
            }
            return PARAMETRE.SABIT_MESAJ;
        }
    }

    /**
     * Queries stock cards for the selected group and search text and shows them in the list. Each
     * search creates a new task, so Datam starts empty on every run. params[0] is the query type
     * and params[1] is the search text.
     */
    public class Stok_Kartlarim extends AsyncTask<String, String, String> {
        final String NAMESPACE = "http://www.mobilservis.example/";
        final String METHOD_NAME = "Read_StokKarti";
        final String SOAP_ACTION = "http://www.mobilservis.example/Read_StokKarti";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";

        List<Map<String, String>> Datam = new ArrayList<Map<String, String>>();

        protected void onPreExecute() {

            // A new dialog is created for each run and stored in the shared static field. It
            // cannot be cancelled, so the screen stays blocked until onPostExecute dismisses it.
            loading = new ProgressDialog(Fiyati_Guncellenen_Menu.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            loading.setCancelable(false);

            Belge_Adedi.setText("");

        }

        protected void onPostExecute(final String RecMesaj) {

            // Clearing the search field here means a later spinner change searches with empty
            // text.
            Arama_Text.setText("");
            loading.dismiss();
            Toast.makeText(Fiyati_Guncellenen_Menu.this, Integer.toString(Datam.size()) + " Adet Kayıt Bulundu.", Toast.LENGTH_SHORT).cancel();
            // doInBackground returns a message only for network or XML failures. Success and other
            // exceptions return null, so no toast appears for them.
            if (RecMesaj != null) Toast.makeText(Fiyati_Guncellenen_Menu.this, RecMesaj, Toast.LENGTH_SHORT).show();

            // SimpleAdapter pairs from[i] with views[i] by position, so only the first eight keys,
            // up to EKLEME_DURUMU, are bound to row views. A key that a row map does not contain
            // shows an empty text.
            String[] from = {
                    "STOK_KODU",
                    "BARKOD_KODU",
                    "STOK_ADI",
                    "BIRIM_FIYATI",
                    "INDIRIMLI_FIYATI",
                    "STOK_GRUBU",
                    "STOK_BAKIYE1",
                    "EKLEME_DURUMU",
                    "STOK_BAKIYE2",
                    "KDV_ORANI",
                    "STOK_REF",
            };
            int[] views = {
                    R.id.Stok_Kodu,
                    R.id.Barkod_Kodu,
                    R.id.Stok_Adi,
                    R.id.Birim_Fiyati,
                    R.id.Net_Fiyati,
                    R.id.Stok_Grubu,
                    R.id.Stok_Bakiye1,
                    R.id.Ekleme_Durumu,
            };
            SimpleAdapter ADA = new SimpleAdapter(Fiyati_Guncellenen_Menu.this, Datam, R.layout.stok_yonetim_satir2, from, views);
            Listelerim.setAdapter(ADA);
            Listelerim.setBackgroundColor(Color.parseColor("#4E0303"));

            // Both header views show the row count through Decimal0: 1250 rows display as "1,250"
            // where the locale groups with commas.
            Belge_Adedi.setText(Decimal0.format(Datam.size()));
            Hesap_Kodu.setText(Decimal0.format(Datam.size()));

        }

        protected String doInBackground(String... params) {

            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            Sorgulanacak.addProperty("Sorgu_Tipi", params[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu", PARAMETRE.USER_DONEM_KODU);
            // Sends the chosen group code, or "HEPSİ", as the group filter.
            Sorgulanacak.addProperty("Stok_Grubu", Bolum_Sec.getSelectedItem().toString());
            Sorgulanacak.addProperty("Barkod_Kodu", params[1].toString());
            Sorgulanacak.addProperty("Merkez_Depo", PARAMETRE.USER_DEPO_KODU);
            Sorgulanacak.addProperty("Fiziki_Depo", "4");
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE httpTransport = new HttpTransportSE(URL);
            try {
                httpTransport.call(SOAP_ACTION, envelope);
                SoapObject DataOkuma = (SoapObject) envelope.getResponse();
                // Second property of the response holds the data set, whose first child holds the rows
                SoapObject DataTipi = (SoapObject) DataOkuma.getProperty(1);
                SoapObject DataSetimiz = (SoapObject) DataTipi.getProperty(0);
                Datam.clear();

                int numberOfObjects = DataSetimiz.getPropertyCount();
                for (int i = 0; i < numberOfObjects; i++) {
                    Map<String, String> datanum = new HashMap<String, String>();
                    SoapObject Dizim = (SoapObject) DataSetimiz.getProperty(i);
                    datanum.put("STOK_KODU", Dizim.getProperty("STOK_KODU").toString().toUpperCase());
                    datanum.put("BARKOD_KODU", Dizim.getProperty("BARKOD_KODU").toString().toUpperCase());
                    datanum.put("STOK_ADI", Dizim.getProperty("STOK_ADI").toString().toUpperCase());
                    // ksoap2 renders an empty element as anyType{}. Uppercased, that text becomes
                    // ANYTYPE{}, which is removed here so the group cell shows blank.
                    datanum.put("STOK_GRUBU", Dizim.getProperty("STOK_GRUBU").toString().toUpperCase().replace("ANYTYPE{}",""));

                    // Balances are parsed as float and rounded to whole numbers, so "15.6" becomes
                    // "16". A value that is not a number throws NumberFormatException, which the
                    // generic catch takes. Earlier rows then stay in Datam, and null is returned.
                    datanum.put("STOK_BAKIYE1", Decimal0.format(Float.parseFloat(Dizim.getProperty("STOK_BAKIYE1").toString().toUpperCase())));
                    datanum.put("STOK_BAKIYE2", Decimal0.format(Float.parseFloat(Dizim.getProperty("STOK_BAKIYE2").toString().toUpperCase())));

                    // Prices keep two decimals, so "9.5" becomes "9.50".
                    datanum.put("BIRIM_FIYATI", Decimal2.format(Float.parseFloat(Dizim.getProperty("BIRIM_FIYATI").toString().toUpperCase())));
                    datanum.put("INDIRIMLI_FIYATI", Decimal2.format(Float.parseFloat(Dizim.getProperty("INDIRIMLI_FIYATI").toString().toUpperCase())));

                    Datam.add(datanum);
                }
                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu";
            } catch (IOException | XmlPullParserException ex) {
                PARAMETRE.SABIT_MESAJ = ex.toString();
                return PARAMETRE.SABIT_MESAJ;
            } catch (Exception ex) {
                PARAMETRE.SABIT_MESAJ = ex.toString();
            }
            return null;
        }
    }
}
