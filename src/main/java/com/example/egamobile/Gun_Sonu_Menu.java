/*
 * Runs an end-of-day cash screen that lists today's cash movements from a SOAP web service, totals
 * them, records new cash outflows, deletes outflow rows and closes the day. onCreate wires the
 * views and, when a network is present, starts Banka_Kodlari_Yukle, whose completion fills the
 * bank spinner and then starts the first Tahsilat_Listem load of unapproved rows. Cikis_ekleme and
 * Satir_Silme each end by starting Tahsilat_Listem again, so the list and the four totals are
 * rebuilt after every change, while Gunu_Kapat ends by returning to Ana_Menu. The tasks share
 * static state: the views, the running totals, one ProgressDialog reference and
 * PARAMETRE.SABIT_MESAJ, which every doInBackground fills with the reply or exception text and
 * three onPostExecute methods show as a toast.
 */
package com.example.egamobile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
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
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Gun_Sonu_Menu extends AppCompatActivity {
    private static ImageButton Button_Ekleme,Button_Kapat,Button_GunKapat;
    private static Button Button_Onaylanan,Button_Bekletilen;
    private static TextView Hesap_Kodu,Belge_Adedi,Nakit_Tutar,Toplam_Tutar,Giris_Toplami,Cikis_Toplami;
    private static TableRow Tutar_Row,KisaNot_Row,Banka_Row;
    private static Context context;
    private static ListView Listelerim;
    private static EditText Cikis_Tutari,Kisa_Not;
    private static Spinner Islem_Sec,Banka_Sec;
    /**
     * One progress dialog reference shared by four tasks; each onPreExecute overwrites it, so a
     * task must dismiss its own dialog before it starts the next task.
     */
    private static ProgressDialog loading;
    /**
     * Source of the server address, user codes, today's date and the list colors; tasks also write
     * the last message and the chosen list color back into it.
     */
    private static Parametreler PARAMETRE = new Parametreler();
    /**
     * Decimal0 groups whole numbers with no decimals (1234 becomes 1,234 in an English locale);
     * Decimal2 always prints two decimals (12.5 becomes 12.50), using the default locale's marks.
     */
    private static DecimalFormat Decimal0 = new DecimalFormat("#,##0");
    private static DecimalFormat Decimal2 = new DecimalFormat("#,##0.00");
    /**
     * Running totals that Tahsilat_Listem.doInBackground adds to and its onPostExecute displays;
     * its onPreExecute zeroes them, so each refresh starts from zero instead of adding to the
     * previous list.
     */
    private static double Nakit_TutarT=0,Toplam_TutarT=0,GirisToplam=0,CikisToplam=0;

    // BANKA ÇEKMEK İÇİN STRINGLER
    private static ArrayAdapter<String> BankaAdapter;
    /**
     * Bank names for Banka_Sec; every bank load replaces it with a new empty list and fills it
     * only after the service answers, so a failed load leaves the spinner with no items.
     */
    List<String> BankaData;

    // İŞLEM ÇEKMEK İÇİN STRINGLER
    private static ArrayAdapter<String> IslemAdapter;
    /**
     * Fixed operation labels; the listeners and Cikis_ekleme compare these exact strings, so a
     * label change must be made in all of those places.
     */
    List<String> IslemData;
    /**
     * A null result from getActiveNetworkInfo is treated as no connection before each network
     * action.
     */
    private static ConnectivityManager Baglanti;


    /**
     * The back key is consumed, so the screen is left only through Button_Kapat or a completed day
     * close, both of which open Ana_Menu.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){ return true; }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gun_sonu_menu);
        Listelerim = findViewById(R.id.Listem);
        Islem_Sec = findViewById(R.id.Islem_Sec);
        Banka_Sec = findViewById(R.id.Banka_Sec);
        Tutar_Row = findViewById(R.id.Tutar_Row);
        KisaNot_Row = findViewById(R.id.KisaNot_Row);
        Banka_Row = findViewById(R.id.Banka_Row);
        Hesap_Kodu = findViewById(R.id.Hesap_Kodu);
        Belge_Adedi = findViewById(R.id.Belge_Adedi);
        Nakit_Tutar = findViewById(R.id.Nakit_Tutar);
        Toplam_Tutar = findViewById(R.id.Toplam_Tutar);
        Giris_Toplami = findViewById(R.id.Giris_Toplami);
        Cikis_Toplami = findViewById(R.id.Cikis_Toplami);
        Cikis_Tutari = findViewById(R.id.Cikis_Tutari);
        Kisa_Not = findViewById(R.id.Kisa_Not);
        Button_GunKapat = findViewById(R.id.Button_GunKapat);
        Button_Ekleme = findViewById(R.id.Button_Ekleme);
        Button_Kapat = findViewById(R.id.Button_Kapat);
        Button_Bekletilen = findViewById(R.id.Button_Bekletilen);
        Button_Onaylanan = findViewById(R.id.Button_Onaylanan);
        // The three input rows start hidden; the Islem_Sec listener shows them once an operation
        // other than the placeholder is chosen.
        Banka_Row.setVisibility(View.GONE);
        KisaNot_Row.setVisibility(View.GONE);
        Tutar_Row.setVisibility(View.GONE);
        Hesap_Kodu.setText(Parametreler.USER_HESAP_KODU);
        // The keyboard stays hidden on entry even though focus is moved to the amount field just
        // below.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Upper-cases the note as it is typed, so the text sent in KISA_NOT is already in
        // capitals.
        Kisa_Not.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        Kisa_Not.setText("");
        Cikis_Tutari.requestFocus();

        // İŞLEMLERİ SPINNER A YÜKLER
        IslemData = new ArrayList<>();
        IslemData.clear();
        // Position 0 is the placeholder; the add button refuses to continue while it is selected.
        IslemData.add("SEÇİNİZ");
        IslemData.add("BANKA HAVALE");
        IslemData.add("NAKİT GİDER");
        IslemAdapter = new ArrayAdapter<> (getApplicationContext(), android.R.layout.simple_spinner_item,IslemData);
        IslemAdapter.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
        Islem_Sec.setAdapter(IslemAdapter);
        Islem_Sec.setSelection(0);
        // İNTERNET BAĞLANTISINI DENETLER
        Baglanti = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Without a network only a toast appears: neither the bank list nor the row list is
        // loaded, and Banka_Sec stays without an adapter, which later blocks adding an outflow.
        NetworkInfo networkInfo = Baglanti.getActiveNetworkInfo();
        if (networkInfo == null){Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();}
        else {
            // Text colors act as a tab marker, white for the active list; here the unapproved tab
            // is marked, matching the first list that the bank load's completion requests.
            Button_Onaylanan.setTextColor(Color.BLACK);
            Button_Bekletilen.setTextColor(Color.WHITE);
            new Banka_Kodlari_Yukle().execute("");
        }

        Islem_Sec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (Baglanti.getActiveNetworkInfo() == null){Toast.makeText(Gun_Sonu_Menu.this, "İnternet Bağlantınız Yok", Toast.LENGTH_SHORT).show();}
                else {
                    // Every change of operation resets the bank choice to position 0, which is
                    // "BANKA SEÇ" once the banks are loaded.
                    Banka_Sec.setSelection(0);
                    if (parent.getItemAtPosition(position).toString().equals("SEÇİNİZ")){
                        KisaNot_Row.setVisibility(View.GONE);
                        Tutar_Row.setVisibility(View.GONE);
                        Banka_Row.setVisibility(View.GONE); }
                    else{
                        KisaNot_Row.setVisibility(View.VISIBLE);
                        Tutar_Row.setVisibility(View.VISIBLE);
                        Banka_Row.setVisibility(View.VISIBLE);}
                    // This second check overrides the first for the bank row only: the row stays
                    // visible just for BANKA HAVALE, so NAKİT GİDER shows the note and amount rows
                    // but no bank.
                    if (parent.getItemAtPosition(position).toString().equals("BANKA HAVALE")){
                        KisaNot_Row.setVisibility(View.VISIBLE);
                        Tutar_Row.setVisibility(View.VISIBLE);
                        Banka_Row.setVisibility(View.VISIBLE); }
                    else{Banka_Row.setVisibility(View.GONE);}     }  }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        Button_Bekletilen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Baglanti.getActiveNetworkInfo() == null){Toast.makeText(Gun_Sonu_Menu.this, "İnternet Bağlantınız Yok", Toast.LENGTH_SHORT).show();}
                else {
                    Button_Onaylanan.setTextColor(Color.BLACK);
                    Button_Bekletilen.setTextColor(Color.WHITE);
                    // Loads today's unapproved rows: query type "2", today as both start and end
                    // date, approval "HAYIR", and the pending color for the list background.
                    Tahsilat_Listem TL_Listem = new Tahsilat_Listem();TL_Listem.execute("2", PARAMETRE.SABIT_BU_GUN, PARAMETRE.SABIT_BU_GUN, "HAYIR",PARAMETRE.BEKLENEN_RENK); }  }
        });

        Button_Onaylanan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Baglanti.getActiveNetworkInfo() == null){Toast.makeText(Gun_Sonu_Menu.this, "İnternet Bağlantınız Yok", Toast.LENGTH_SHORT).show();}
                else {
                    if (Baglanti.getActiveNetworkInfo() == null){Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();}
                    else {
                        Button_Onaylanan.setTextColor(Color.WHITE);
                        Button_Bekletilen.setTextColor(Color.BLACK);
                        // Same request as the unapproved tab, but with query type "3", approval
                        // "EVET" and the approved color.
                        Tahsilat_Listem TL_Listem = new Tahsilat_Listem();TL_Listem.execute("3", PARAMETRE.SABIT_BU_GUN, PARAMETRE.SABIT_BU_GUN, "EVET",PARAMETRE.ONAYLANAN_RENK); }  }
            }
        });

        Button_Ekleme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks stop at the first failure, in this order: empty amount, placeholder
                // operation, no bank selection at all, BANKA HAVALE with the placeholder bank,
                // then an empty note.
                if (Cikis_Tutari.getText().toString().equals("")){
                    Toast.makeText(Gun_Sonu_Menu.this, "Çıkış Tutarı 0 Olamaz!", Toast.LENGTH_SHORT).show();}
                else if(Islem_Sec.getSelectedItem().toString().equals("SEÇİNİZ")){
                    Toast.makeText(Gun_Sonu_Menu.this, "Çıkış Tipi Seçiniz", Toast.LENGTH_SHORT).show(); }
                else if(Banka_Sec.getSelectedItem() == null){
                    Toast.makeText(Gun_Sonu_Menu.this, "Banka Seçiniz", Toast.LENGTH_SHORT).show(); }
                else if(Islem_Sec.getSelectedItem().toString().equals("BANKA HAVALE") && Banka_Sec.getSelectedItem().toString().equals("BANKA SEÇ")){
                    Toast.makeText(Gun_Sonu_Menu.this, "Banka Seçiniz", Toast.LENGTH_SHORT).show(); }
                else if(Kisa_Not.getText().toString().equals("")){
                    Toast.makeText(Gun_Sonu_Menu.this, "Açıklama Belirtmediniz!", Toast.LENGTH_SHORT).show(); }
                else{
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(Gun_Sonu_Menu.this);
                    // The amount is shown back for confirmation after a comma is turned into a
                    // dot; for example, "1234,5" becomes 1234.5 and is displayed as 1,234.50 in an
                    // English locale.
                    alertDialog.setMessage(Decimal2.format(Float.parseFloat(Cikis_Tutari.getText().toString().replace(",", "."))) + " TL Tutarında Çıkış Yapmak İstediğinizden Emin Misiniz?");
                    alertDialog.setIcon(R.mipmap.ic_launcher);
                    alertDialog.setPositiveButton("EVET",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int which) {
                            if (Baglanti.getActiveNetworkInfo() == null){Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();}
                            else {Cikis_ekleme SS = new Cikis_ekleme();SS.execute("1");}   }  });

                    alertDialog.setNegativeButton("HAYIR",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int which) { dialog.cancel(); } });

                    alertDialog.show();  }
            }
        });

        Button_GunKapat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Gun_Sonu_Menu.this);
                alertDialog.setMessage("Günü Kapatmak İstediğinizden Emin misiniz?");
                alertDialog.setIcon(R.mipmap.ic_launcher);
                alertDialog.setPositiveButton("EVET",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) {
                        if (Baglanti.getActiveNetworkInfo() == null){Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();}
                        else {Gunu_Kapat GunKapat = new Gunu_Kapat();GunKapat.execute("50"); }  }  });

                alertDialog.setNegativeButton("HAYIR",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int which) { dialog.cancel(); } });

                alertDialog.show();
            }
        });

        Button_Kapat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { startActivity(new Intent(Gun_Sonu_Menu.this, Ana_Menu.class)); finish(); }
        });
    }
    /**
     * Fetches a code list from Read_HareketBilgi and keeps only the bank names. It shows no
     * progress dialog, and its completion starts the first row list load, so on entry banks are
     * always requested before the list.
     */
    public class Banka_Kodlari_Yukle extends AsyncTask<String, String, String> {

        // WEB SERVİS ADRESLERİ
        final String NAMESPACE = "http://www.kasaservis.example/";
        final String METHOD_NAME = "Read_HareketBilgi";
        final String SOAP_ACTION = "http://www.kasaservis.example/Read_HareketBilgi";
        /**
         * The URL is built from PARAMETRE.SABIT_SUNUCU_IP when each task object is created, so a
         * changed server address applies to the next task.
         */
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";

        @Override
        protected void onPreExecute() {
            // A new list is made on every run, and the previous adapter keeps pointing at the old
            // list until onPostExecute builds a new adapter.
            BankaData = new ArrayList<String>();
        }

        @Override
        protected void onPostExecute(String RecMesaj) {
            // The toast is created and cancelled at once, so nothing is shown here; the fetch
            // message is never displayed.
            Toast.makeText(Gun_Sonu_Menu.this, "Mesaj Yok.", Toast.LENGTH_SHORT).cancel();
            BankaAdapter = new ArrayAdapter<String>(Gun_Sonu_Menu.this,android.R.layout.simple_spinner_item,BankaData);
            BankaAdapter.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
            Banka_Sec.setAdapter(BankaAdapter);
            Banka_Sec.setSelection(0);
            // Starts the unapproved list with the fixed color "#1A3745" whether or not the bank
            // fetch succeeded.
            Tahsilat_Listem TL_Listem = new Tahsilat_Listem();TL_Listem.execute("2", PARAMETRE.SABIT_BU_GUN, PARAMETRE.SABIT_BU_GUN, "HAYIR","#1A3745"); }

        @Override
        protected String doInBackground(String... params) {
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            // GÖNDERİLECEK PARAMETRELER
            Sorgulanacak.addProperty("Sorgu_Tipi", "TAHSILAT_KODLARI");
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);
            // ÇDATAY GÖNDERMEK İÇİN ZARF OLUŞTUR
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // ksoap2's .NET mode, needed for the ASMX service to read the named parameters.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE aht = new HttpTransportSE(URL);
            try {
                aht.call(SOAP_ACTION, envelope); // İSTEK GÖNDERİLDİ
                // GELEN İSTEKLERİ ALACAK NESNELERİ TANIMLA
                SoapObject ust = (SoapObject) envelope.getResponse();
                final SoapObject DataTip = (SoapObject) ust.getProperty("diffgram");
                final SoapObject DataSet2 = (SoapObject) DataTip.getProperty("NewDataSet");
                BankaData.clear();
                // The placeholder at position 0 is what the add button's "BANKA SEÇ" check and the
                // setSelection(0) resets rely on.
                BankaData.add("BANKA SEÇ");
                for (int i = 0; i < DataSet2.getPropertyCount(); i++) {
                    SoapObject GetData2 = (SoapObject) DataSet2.getProperty(i);
                    // Only rows whose BOLUM is "BANKA_ADI" add their KODU to the list; rows from
                    // any other section are skipped.
                    if(GetData2.getProperty("BOLUM").toString().equals("BANKA_ADI")) BankaData.add(GetData2.getProperty("KODU").toString()); }
                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu."; }

            catch(Exception ex) { PARAMETRE.SABIT_MESAJ =  ex.toString();}
            return PARAMETRE.SABIT_MESAJ;
        }
    }
    /**
     * Deletes one row through Send_KillDepoFisi; params[0] is the query type and params[1] is the
     * REF_KODU taken from the clicked row.
     */
    public class Satir_Silme extends AsyncTask<String, String, String> {

        // WEB SERVİS ADRESLERİ
        final String NAMESPACE = "http://www.kasaservis.example/";
        final String METHOD_NAME = "Send_KillDepoFisi";
        final String SOAP_ACTION = "http://www.kasaservis.example/Send_KillDepoFisi";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";

        @Override
        protected void onPreExecute() {
            loading = new ProgressDialog(Gun_Sonu_Menu.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER); // SPIN AT THE MID
            loading.show();
            loading.setCancelable(false);  }

        @Override
        protected void onPostExecute(String RecMesaj) {
            // The dismiss must come before the refresh below, whose onPreExecute replaces the
            // shared loading reference; dismissing afterwards would close the new dialog and leave
            // this one open.
            loading.dismiss();
            Toast.makeText(Gun_Sonu_Menu.this, PARAMETRE.SABIT_MESAJ, Toast.LENGTH_SHORT).show();
            Tahsilat_Listem TL_Listem = new Tahsilat_Listem();
            // After a delete the unapproved list is always reloaded, whichever tab was shown
            // before.
            TL_Listem.execute("2", PARAMETRE.SABIT_BU_GUN, PARAMETRE.SABIT_BU_GUN, "HAYIR",PARAMETRE.BEKLENEN_RENK); }

        @Override
        protected String doInBackground(String... params) {
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            // GÖNDERİLECEK PARAMETRELER
            Sorgulanacak.addProperty("Sorgu_Tipi", params[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu", PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Ref_Kodu", params[1].toString());
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);
            // ÇDATAY GÖNDERMEK İÇİN ZARF OLUŞTUR
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE aht = new HttpTransportSE(URL);
            try {
                aht.call(SOAP_ACTION, envelope); // İSTEK GÖNDERİLDİ
                // GELEN İSTEKLERİ ALACAK NESNELERİ TANIMLA
                SoapPrimitive ust = (SoapPrimitive) envelope.getResponse();
                PARAMETRE.SABIT_MESAJ = ust.toString(); }
            catch(Exception ex) {PARAMETRE.SABIT_MESAJ =  ex.toString();}
            return PARAMETRE.SABIT_MESAJ;
        }
    }

    /**
     * Sends one cash outflow through Send_KasaIslemleri, building every field from the current
     * form values and the user codes in PARAMETRE.
     */
    public class Cikis_ekleme extends AsyncTask<String, String, String> {

        // WEB SERVİS ADRESLERİ
        final String NAMESPACE = "http://www.kasaservis.example/";
        final String METHOD_NAME = "Send_KasaIslemleri";
        final String SOAP_ACTION = "http://www.kasaservis.example/Send_KasaIslemleri";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";

        @Override
        protected void onPreExecute() {
            loading = new ProgressDialog(Gun_Sonu_Menu.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER); // SPIN AT THE MID
            loading.show();
            loading.setCancelable(false);  }

        @Override
        protected void onPostExecute(String RecMesaj) {
            // The form is cleared and both spinners are reset once the reply arrives, whether the
            // service accepted the entry or not.
            Cikis_Tutari.setText("");Kisa_Not.setText("");Islem_Sec.setSelection(0);Banka_Sec.setSelection(0);
            // The dismiss comes before the refresh starts, because the refresh replaces the shared
            // loading reference.
            loading.dismiss();Toast.makeText(Gun_Sonu_Menu.this, PARAMETRE.SABIT_MESAJ, Toast.LENGTH_SHORT).show();
            Tahsilat_Listem TL_Listem = new Tahsilat_Listem();
            TL_Listem.execute("2", PARAMETRE.SABIT_BU_GUN, PARAMETRE.SABIT_BU_GUN, "HAYIR",PARAMETRE.BEKLENEN_RENK); }

        @Override
        protected String doInBackground(String... params) {
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            // GÖNDERİLECEK PARAMETRELER
            Sorgulanacak.addProperty("Sorgu_Tipi", params[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            // Each outflow is sent as a cash-desk exit of payment type NAKIT with account
            // reference "0".
            Sorgulanacak.addProperty("HAREKET_TIPI","KASA ÇIKIŞ");
            Sorgulanacak.addProperty("TAHSILAT_TIPI","NAKIT");Sorgulanacak.addProperty("CARIHESAP_REF","0");
            // Sends the bank spinner text; for NAKİT GİDER the operation change has reset the
            // spinner, so this is normally "BANKA SEÇ".
            Sorgulanacak.addProperty("BANKA_ADI",String.valueOf(Banka_Sec.getSelectedItem().toString().replace("BANKA HAVALE","BANKAYA HAVALE")));
            Sorgulanacak.addProperty("MAIL_ORDER"," ");
            Sorgulanacak.addProperty("EVRAK_NO"," ");
            // The note is followed by the operation label; for example, "KIRTASIYE" with NAKİT
            // GİDER is sent as "KIRTASIYE NAKİT GİDER".
            Sorgulanacak.addProperty("KISA_NOT",Kisa_Not.getText().toString()+" "+Islem_Sec.getSelectedItem().toString());
            Sorgulanacak.addProperty("VADE_TARIHI",PARAMETRE.SABIT_BU_GUN);
            Sorgulanacak.addProperty("ISYERI_KODU", PARAMETRE.USER_ISYERI_KODU);
            Sorgulanacak.addProperty("BOLUM_KODU","000");
            Sorgulanacak.addProperty("HESAP_KODU",String.valueOf(PARAMETRE.USER_MUHASEBE_KODU.toString()));
            // The raw amount text is sent with a comma turned into a dot, so "12,5" is sent as
            // "12.5".
            Sorgulanacak.addProperty("FIS_TUTARI",String.valueOf(Cikis_Tutari.getText().toString().replace(",",".")));
            Sorgulanacak.addProperty("ELEMAN_KODU",String.valueOf(PARAMETRE.USER_HESAP_KODU.toString()));
            Sorgulanacak.addProperty("AKTARIM_DURUMU","EVET");
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);
            // ÇDATAY GÖNDERMEK İÇİN ZARF OLUŞTUR
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE aht = new HttpTransportSE(URL);
            try {
                aht.call(SOAP_ACTION, envelope); // İSTEK GÖNDERİLDİ
                // GELEN İSTEKLERİ ALACAK NESNELERİ TANIMLA
                SoapPrimitive ust = (SoapPrimitive) envelope.getResponse();
                PARAMETRE.SABIT_MESAJ = ust.toString(); }

            catch(Exception ex) {PARAMETRE.SABIT_MESAJ =  ex.toString();}
            return PARAMETRE.SABIT_MESAJ;
        }
    }

    /**
     * Loads and totals the cash rows. params[0] is the query type, params[1] and params[2] the
     * start and end dates, params[3] the approval state and params[4] the list background color.
     */
    public class Tahsilat_Listem extends AsyncTask<String, String, String> {
        // WEB SERVİS ADRESLERİ
        final String NAMESPACE = "http://www.kasaservis.example/";
        final String METHOD_NAME = "Read_KasaIslemleri";
        final String SOAP_ACTION = "http://www.kasaservis.example/Read_KasaIslemleri";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";
        /**
         * Each task instance fills its own row list, and onPostExecute hands that list to a new
         * adapter.
         */
        List<Map<String, String>> Datam = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            loading = new ProgressDialog(Gun_Sonu_Menu.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER); // SPIN AT THE MID
            loading.show();
            loading.setCancelable(false);
            // The totals are zeroed and shown as 0.00 while loading, so old figures are not shown
            // beside a list that is being replaced.
            Nakit_TutarT=0;Toplam_TutarT=0;GirisToplam=0;CikisToplam=0;
            Toplam_Tutar.setText(Decimal2.format(Toplam_TutarT));
            Nakit_Tutar.setText(Decimal2.format(Nakit_TutarT));
            Giris_Toplami.setText(Decimal2.format(GirisToplam));
            Cikis_Toplami.setText(Decimal2.format(CikisToplam)); }

        @Override
        protected void onPostExecute(String RecMesaj) {
            // RecMesaj is non-null only for network or XML parse errors; on success, and on other
            // exceptions, doInBackground returns null and no toast appears.
            loading.dismiss();Toast.makeText(Gun_Sonu_Menu.this, "Mesaj Yok", Toast.LENGTH_SHORT).cancel();
            if (RecMesaj != null) Toast.makeText(Gun_Sonu_Menu.this, RecMesaj, Toast.LENGTH_SHORT).show();
            String Tabloda_Neler_Olacak[] = new String[] { "BELGE_NO", "ISLEM_TARIHI", "HESAP_ADI",  "KISA_NOT", "ISLEM_TIPI", "FIS_TIPI" ,"FIS_TUTARI","REF_KODU","ELEMAN_ONAY"};
            // SimpleAdapter binds keys to views in pairs up to the length of this array, so only
            // the first seven keys are shown; REF_KODU stays in each row map for the delete
            // handler below.
            int Hangi_Componentlere_Atanacak[] = new int[] { R.id.Belge_No, R.id.Islem_Tarihi, R.id.Hesap_Adi, R.id.Kisa_Not, R.id.Islem_Tipi, R.id.Fis_Tipi, R.id.Fis_Tutari };
            final SimpleAdapter ADA = new SimpleAdapter(Gun_Sonu_Menu.this, Datam, R.layout.tahsilat_rapor_satir, Tabloda_Neler_Olacak, Hangi_Componentlere_Atanacak);
            Listelerim.setAdapter(ADA);
            // The color was stored in SABIT_RENK_SEC by doInBackground, so the background follows
            // the tab that requested this load.
            Listelerim.setBackgroundColor(Color.parseColor(PARAMETRE.SABIT_RENK_SEC));
            // Çift tıklamada satır silme onayı sorulur
            Listelerim.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // The click counter lives in this listener, and each reload installs a new
                // listener, so the count starts again at zero after every refresh.
                int i;
                @Override
                public void onItemClick(AdapterView<?> Arg0, View Arg1, int Arg2, long Arg3) {
                    // The first click sets i to 1 and schedules a reset 250 ms later; a second
                    // click on any row before then reaches 2 and opens the dialog, using the row
                    // of that second click.
                    final HashMap<String, Object> DataOku  = (HashMap<String, Object>) ADA.getItem(Arg2);i++;Handler handler = new Handler();Runnable r = new Runnable() {@Override public void run() { i = 0; }};
                    if (i==1) { handler.postDelayed(r, 250);}
                    else if(i==2) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Gun_Sonu_Menu.this);
                        alertDialog.setMessage("Satırı Silmek İstediğinizden Emin misiniz?");
                        alertDialog.setIcon(R.mipmap.ic_launcher);
                        alertDialog.setPositiveButton("EVET",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int which) {
                                // Rows of type KASA GİRİŞ are refused with a toast; any other row
                                // is deleted with query type "20" and its REF_KODU.
                                if(DataOku.get("ISLEM_TIPI").toString().equals("KASA GİRİŞ")){Toast.makeText(getApplicationContext(), "Bu İşlemi Müşteri Ziyareti Bölümünde Yapabilirsiniz", Toast.LENGTH_SHORT).show();}
                                else{Satir_Silme SS = new Satir_Silme();SS.execute("20",DataOku.get("REF_KODU").toString());}
                            } }); alertDialog.setNegativeButton("HAYIR",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int which) { dialog.cancel();  } });alertDialog.show();i=0; } }});

            // The document count is the number of rows returned, formatted with grouping.
            Belge_Adedi.setText(Decimal0.format(Datam.size()));
            Toplam_Tutar.setText(Decimal2.format(Toplam_TutarT));
            Nakit_Tutar.setText(Decimal2.format(Nakit_TutarT));
            Giris_Toplami.setText(Decimal2.format(GirisToplam));
            Cikis_Toplami.setText(Decimal2.format(CikisToplam)); }

        @Override
        protected String doInBackground(String... params) {
            // The color is stored before the request, so it is applied even when the request
            // fails.
            PARAMETRE.SABIT_RENK_SEC = params[4].toString();
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            // GÖNDERİLECEK PARAMETRELER
            Sorgulanacak.addProperty("Sorgu_Tipi", params[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu", PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Hesap_Kodu", PARAMETRE.USER_MUHASEBE_KODU);
            Sorgulanacak.addProperty("Baslama_Tarih", params[1].toString());
            Sorgulanacak.addProperty("Bittis_Tarih", params[2].toString());
            Sorgulanacak.addProperty("Tahsilat_Tipi", "HEPSİ");
            Sorgulanacak.addProperty("Onay_Durumu", params[3].toString());
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);
            // ÇDATAY GÖNDERMEK İÇİN ZARF OLUŞTUR
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE aht = new HttpTransportSE(URL);
            try {
                aht.call(SOAP_ACTION, envelope); // İSTEK GÖNDERİLDİ
                // GELEN İSTEKLERİ ALACAK NESNELERİ TANIMLA
                SoapObject ust = (SoapObject) envelope.getResponse();
                final SoapObject DataTip = (SoapObject) ust.getProperty("diffgram");
                final SoapObject DataSet = (SoapObject) DataTip.getProperty("NewDataSet");
                // The row list is cleared only after a reply has been received and cast, so a
                // failed call leaves it empty.
                Datam.clear();
                for (int i = 0; i < DataSet.getPropertyCount(); i++) {
                    Map<String, String> datanum = new HashMap<String, String>();
                    SoapObject GetData = (SoapObject) DataSet.getProperty(i);
                    datanum.put("REF_KODU",GetData.getProperty("REF_KODU").toString());
                    datanum.put("BELGE_NO",GetData.getProperty("BELGE_NO").toString());
                    datanum.put("ISLEM_TARIHI",GetData.getProperty("ISLEM_TARIHI").toString());
                    datanum.put("HESAP_ADI",GetData.getProperty("MUSTERI_ADI").toString());
                    // ksoap2 renders an empty element as "anyType{}", which upper-casing turns
                    // into "ANYTYPE{}"; the replace then blanks it.
                    datanum.put("KISA_NOT",GetData.getProperty("KISA_NOT").toString().toUpperCase().replace("ANYTYPE{}",""));
                    datanum.put("ISLEM_TIPI",GetData.getProperty("ISLEM_TIPI").toString());
                    datanum.put("FIS_TIPI",GetData.getProperty("FIS_TIPI").toString());
                    datanum.put("ELEMAN_ONAY",GetData.getProperty("ELEMAN_ONAY").toString());
                    // The displayed amount is the formatted text, while the totals below parse the
                    // raw service value again.
                    datanum.put("FIS_TUTARI",Decimal2.format(Double.parseDouble(GetData.getProperty("FIS_TUTARI").toString())));

                    // For example, KASA GİRİŞ NAKIT 100, KASA GİRİŞ of another type 50 and KASA
                    // ÇIKIŞ NAKIT 30 give a cash total of 70, Toplam_TutarT and GirisToplam of
                    // 150, and CikisToplam of 30.
                    if (GetData.getProperty("ISLEM_TIPI").toString().equals("KASA GİRİŞ") && GetData.getProperty("FIS_TIPI").toString().equals("NAKIT")) {
                        Nakit_TutarT = Nakit_TutarT + Double.parseDouble(GetData.getProperty("FIS_TUTARI").toString());}
                    if (GetData.getProperty("ISLEM_TIPI").toString().equals("KASA ÇIKIŞ") && GetData.getProperty("FIS_TIPI").toString().equals("NAKIT")) {
                        Nakit_TutarT = Nakit_TutarT - Double.parseDouble(GetData.getProperty("FIS_TUTARI").toString());}

                    if (GetData.getProperty("ISLEM_TIPI").toString().equals("KASA GİRİŞ")) {Toplam_TutarT = Toplam_TutarT + Double.parseDouble(GetData.getProperty("FIS_TUTARI").toString());}

                    if (GetData.getProperty("ISLEM_TIPI").toString().equals("KASA ÇIKIŞ")) {
                        CikisToplam = CikisToplam + Double.parseDouble(GetData.getProperty("FIS_TUTARI").toString());}
                    if (GetData.getProperty("ISLEM_TIPI").toString().equals("KASA GİRİŞ")) {GirisToplam = GirisToplam + Double.parseDouble(GetData.getProperty("FIS_TUTARI").toString());}
                        Datam.add(datanum); }

                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu"; }

            catch(IOException | XmlPullParserException ex) { PARAMETRE.SABIT_MESAJ =  ex.toString(); return PARAMETRE.SABIT_MESAJ;}
            catch(Exception ex) { PARAMETRE.SABIT_MESAJ =  ex.toString();}

            // A null result on success tells onPostExecute to show no toast.
            return null;
        }
    }

    /**
     * Closes the day through Send_Onaylama, sending both the accounting code and the account code
     * of the current user.
     */
    public class Gunu_Kapat extends AsyncTask<String, String, String> {

        // WEB SERVİS ADRESLERİ
        final String NAMESPACE = "http://www.kasaservis.example/";
        final String METHOD_NAME = "Send_Onaylama";
        final String SOAP_ACTION = "http://www.kasaservis.example/Send_Onaylama";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";

        @Override
        protected void onPreExecute() {
            loading = new ProgressDialog(Gun_Sonu_Menu.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER); // SPIN AT THE MID
            loading.show();
            loading.setCancelable(false);  }

        @Override
        protected void onPostExecute(String RecMesaj) {
            loading.dismiss();
            Toast.makeText(Gun_Sonu_Menu.this, PARAMETRE.SABIT_MESAJ, Toast.LENGTH_SHORT).show();
            // Returns to Ana_Menu after showing the reply, whether the close succeeded or failed.
            startActivity(new Intent(Gun_Sonu_Menu.this, Ana_Menu.class)); finish(); }

        @Override
        protected String doInBackground(String... params) {
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            // GÖNDERİLECEK PARAMETRELER
            Sorgulanacak.addProperty("Sorgu_Tipi", params[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu", PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Muhasebe_Kodu", PARAMETRE.USER_MUHASEBE_KODU);
            Sorgulanacak.addProperty("Hesap_Kodu", PARAMETRE.USER_HESAP_KODU);
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);
            // ÇDATAY GÖNDERMEK İÇİN ZARF OLUŞTUR
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE aht = new HttpTransportSE(URL);
            try {
                aht.call(SOAP_ACTION, envelope); // İSTEK GÖNDERİLDİ
                // GELEN İSTEKLERİ ALACAK NESNELERİ TANIMLA
                SoapPrimitive ust = (SoapPrimitive) envelope.getResponse();
                PARAMETRE.SABIT_MESAJ = ust.toString(); }
            catch(Exception ex) {PARAMETRE.SABIT_MESAJ =  ex.toString(); }

            return PARAMETRE.SABIT_MESAJ;
        }
    }



}
