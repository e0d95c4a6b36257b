/*
 * Runs one screen for editing a document for the account held in PARAMETRE: its header fields
 * (Isyeri and Bolum codes, note), its lines, and a searchable stock list from which new lines are
 * added. Each server exchange is a nested AsyncTask that builds a SOAP 1.1 request with ksoap2,
 * parses a .NET DataSet reply in doInBackground, and updates views in onPostExecute. State is
 * shared through static fields and the PARAMETRE object: document, account, Depo and colour values
 * are read and overwritten by several tasks, and DatamK holds the current lines as column-name
 * maps that the line list binds to. Start-up runs a chain of tasks: Isyeri_Yukle, then
 * Siparis_Listem, then Siparis_Bilgi, then Stokgrubu_Yukle, each started from the previous one's
 * onPostExecute. The three top buttons switch panels, and saving, adding, deleting or changing the
 * Isyeri or Bolum code is refused when SIPARIS_ELEMAN_ONAY equals "EVET".
 */
package com.example.egamobile;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Siparis_Giris_Menu extends AppCompatActivity {
    //DEGISKENLER =====================================================================================================================================================================================================================
    private static List<Map<String, String>> DatamK = new ArrayList<Map<String, String>>();
    private static Context context;
    /**
     * Shared progress dialog. Each task that shows one assigns a fresh ProgressDialog here in
     * onPreExecute, and onPostExecute dismisses whichever dialog the field refers to at that
     * moment. setCancelable(false) keeps the user from closing it, so the screen stays blocked
     * until that onPostExecute runs.
     */
    private static ProgressDialog loading;
    /**
     * Holds session and document state used across the screen: user, firm and period codes, the
     * account shown in the header, the current document reference and values, the server address
     * and list colours. Tasks write to it from background threads and other code reads it later,
     * so the order in which tasks finish decides which values are seen.
     */
    private static Parametreler PARAMETRE = new Parametreler();
    /**
     * Formats amounts with grouping and two decimals. The symbols come from the device default
     * locale, so 1234.5f prints as "1,234.50" under a locale that groups with commas and as
     * "1.234,50" under one that groups with dots. The price sent in Siparis_Satir_Ekle is this
     * text with its dots removed.
     */
    private static DecimalFormat Decimal2 = new DecimalFormat("#,##0.00");
    /**
     * Formats counts and stock balances as whole numbers with grouping. DecimalFormat rounds
     * half-even by default, so 2.5 shows as "2" and 3.5 as "4", and 12345 shows as "12,345" under
     * a comma-grouping locale.
     */
    private static DecimalFormat Decimal0 = new DecimalFormat("#,##0");
    /**
     * Used only to test getActiveNetworkInfo() for null before a request starts; a null result
     * means there is no active network, and the handler shows a toast instead of starting a task.
     */
    static private ConnectivityManager Baglanti;
        /**
         * Baslik_Secim is the caption written to Panel_Adi for the visible panel. Donen_Kod and
         * Donen_Mesaj carry a status row from the line-add reply: Siparis_Satir_Ekle clears both
         * before each request and sets them when a row's REF_KODU is "K100", which makes its
         * onPostExecute ask the user before resending.
         */
        private static String Baslik_Secim="KARTLAR PANEL",Donen_Kod="",Donen_Mesaj="";
        //TEXTBOX VE LİSTVİEW TANIMLAMA BÖLÜMÜ ===========================================================================================
        private static ListView Listelerim;
            /**
             * Arama_Text is sent as Barkod_Kodu in the stock query, Miktar is the quantity text,
             * Siparis_Not the header note and Satir_Not the line note. Arama_Text, Siparis_Not and
             * Satir_Not are given an all-caps input filter, so their text is already upper-case
             * when it is sent.
             */
            private static EditText Arama_Text,Miktar,Siparis_Not,Satir_Not;
            /**
             * Grup_Sec, Isyeri_Liste and Bolum_Liste are filled by Stokgrubu_Yukle and
             * Isyeri_Yukle. Birim_Sec and Katsayi_Sec are both filled by Birim_Yukle from the same
             * reply rows, so the same position in each belongs to the same row.
             */
            private static Spinner Grup_Sec, Isyeri_Liste, Bolum_Liste,Birim_Sec,Katsayi_Sec;
            private static ImageButton Button_Kapat,Button_Kaydet,Button_Ekleme,Button_Arama;

        /**
         * Sum of SATIR_TUTARI plus KDV_TUTARI over the lines returned by Siparis_Satir_Ekle, reset
         * to zero before each parse and shown in Siparis_Net when that task finishes.
         */
        private static float Siparis_Toplam;
        private static Float Birim_Fiyat;
        //LABEL TANIMLAMA BOLUMU =========================================================================================================
        private static TextView Musteri_Kodu, Musteri_Adi, Musteri_Tarihi, Musteri_Semt, Musteri_Sehir;
        private static TextView Hesap_Kodu,Hesap_Adi,Panel_Adi,Belge_Adedi,Kdv_Orani,Durumu,Siparis_No,Siparis_Tarihi,Miktar_Adet,Barkod_KoduT,Siparis_NoD,Siparis_NotD,Belge_AdediD;
        /**
         * Labels of the stock card picked from the list. Birim_Fiyati and Kdv_Orani are read back
         * as text when a line is sent, so the way they are formatted is part of the request.
         */
        private static TextView Stok_Kodu,Stok_Adi,Stok_Grubu,Stok_Bakiye1,Stok_Bakiye2,Birim_Fiyati,Indirimli_Fiyati,Siparis_Brut,Siparis_Kdv,Siparis_Net;
        /**
         * The three top buttons act as tabs: the active one gets white text and the others black,
         * and each click shows its own set of panels.
         */
        private static Button Button_Kartlar,Button_Icerik,Button_Baslik;
        //PANEL TANIMLA BOLUMU ===========================================================================================================
        private static TableRow Dip_Paneli,Dip_Satir1,Dip_Satir2,Baslik_Panel,Stok_Karti,Arama_Paneli;
        /**
         * Spinner data lists. Each loader replaces its list with a new ArrayList in onPreExecute,
         * fills it in doInBackground and wraps it in a new ArrayAdapter in onPostExecute, so each
         * adapter gets a list that was filled before it was attached. BirimData and KatiData gain
         * one entry each per reply row.
         */
        List<String> GrupData;
        List<String> IsyeriData;
        List<String> BolumData;
        List<String> BirimData;
        List<String> KatiData;
        private static Calendar Takvim;
        private static DatePickerDialog Basala_Tarih, Bittir_Tarih;
        /**
         * A new adapter is built for every load, and each drop-down uses the platform multichoice
         * dialog row layout.
         */
        private static ArrayAdapter<String> GrupAdapter, IsyeriAdapter, BolumAdapter, BirimAdapter, KatiAdapter;
        //LİSTEDE KALINAN SATIR
        private static int Nerde_Kaldi=0;

    /**
     * Consumes the back key by returning true, so back does not close this screen; the exit shown
     * here is Button_Kapat, which opens Siparis_Ana_Menu. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //GERİ TUŞ İŞLEMİNİ ENGELLİYOR
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //BAŞLANGIÇ İŞLEMLERİ VE ÖZELLİKLER =============================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.siparis_giris_menu);

        Listelerim = (ListView) findViewById(R.id.Listem);
        //BUTTON TANIMLA BÖLÜMÜ ===========================================================================================
        Button_Kapat = (ImageButton) findViewById(R.id.Button_Kapat);
            Button_Kaydet = (ImageButton) findViewById(R.id.Button_Kaydet);
            Button_Ekleme = (ImageButton) findViewById(R.id.Button_Ekleme);
            Button_Arama = (ImageButton) findViewById(R.id.Button_Arama);

            //SPINNER TANIMLA BOLUMU ==========================================================================================
            Grup_Sec = (Spinner) findViewById(R.id.Grup_Sec);
            Isyeri_Liste = (Spinner) findViewById(R.id.Isyeri_Liste);
            Bolum_Liste = (Spinner) findViewById(R.id.Bolum_Liste);

            //PANEL TANIMLA BOLUMU ===========================================================================================================
            Baslik_Panel = (TableRow) findViewById(R.id.Baslik_Panel);
            Stok_Karti = (TableRow) findViewById(R.id.Stok_Karti);
            Dip_Paneli = (TableRow) findViewById(R.id.Dip_Paneli);
            Arama_Paneli = (TableRow) findViewById(R.id.Arama_Paneli);
            Dip_Satir1 = (TableRow) findViewById(R.id.Dip_Satir1);
            Dip_Satir2 = (TableRow) findViewById(R.id.Dip_Satir2);
            Birim_Sec = (Spinner) findViewById(R.id.Birim_Sec);
            Katsayi_Sec = (Spinner) findViewById(R.id.Katsayi_Sec);
            //TEXTBOX TANIMLA BOLUMU ===========================================================================================
            Siparis_Not = (EditText) findViewById(R.id.Siparis_Not);
            Satir_Not = (EditText) findViewById(R.id.Satir_Not);
            Miktar = (EditText) findViewById(R.id.Miktar);
            Arama_Text = (EditText) findViewById(R.id.Arama_Text);
            Durumu = (TextView) findViewById(R.id.Durumu);
            Miktar_Adet = (TextView) findViewById(R.id.Miktar_Adet);
            Stok_Kodu = (TextView) findViewById(R.id.Stok_Kodu);
            Barkod_KoduT = (TextView) findViewById(R.id.Barkod_KoduT);
            Stok_Adi = (TextView) findViewById(R.id.Stok_Adi);
            Stok_Grubu = (TextView) findViewById(R.id.Stok_Grubu);
            Kdv_Orani = (TextView) findViewById(R.id.Kdv_Orani);
            Stok_Bakiye1 = (TextView) findViewById(R.id.Stok_Bakiye1);
            Stok_Bakiye2 = (TextView) findViewById(R.id.Stok_Bakiye2);
            Birim_Fiyati = (TextView) findViewById(R.id.Birim_Fiyati);
            Indirimli_Fiyati = (TextView) findViewById(R.id.Net_Fiyati);
            //LABEL TANIMLAMA BÖLÜMÜ ===========================================================================================================
            Panel_Adi = (TextView) findViewById(R.id.Panel_Adi);
            Hesap_Kodu = (TextView) findViewById(R.id.Hesap_Kodu);
            Hesap_Adi = (TextView) findViewById(R.id.Hesap_Adi);
            Belge_Adedi = (TextView) findViewById(R.id.Belge_Adedi);
            Button_Baslik = (Button) findViewById(R.id.Button_Baslik);
            Button_Icerik = (Button) findViewById(R.id.Button_Icerik);
            Button_Kartlar  = (Button) findViewById(R.id.Button_Kartlar);
            Musteri_Kodu = (TextView) findViewById(R.id.Musteri_Kodu);
            Musteri_Adi = (TextView) findViewById(R.id.Musteri_Adi);
            Musteri_Tarihi = (TextView) findViewById(R.id.Hesap_Tarihi);
            Musteri_Semt = (TextView) findViewById(R.id.Hesap_Semt);
            Musteri_Sehir = (TextView) findViewById(R.id.Hesap_Sehir);
            Siparis_No = (TextView) findViewById(R.id.Siparis_No);
            Siparis_Tarihi = (TextView) findViewById(R.id.Siparis_Tarihi);
            Siparis_Brut = (TextView) findViewById(R.id.Siparis_Brut);
            Siparis_Kdv = (TextView) findViewById(R.id.Siparis_Kdv);
            Siparis_Net = (TextView) findViewById(R.id.Siparis_Net);
            Siparis_NoD = (TextView) findViewById(R.id.Siparis_NoD);
            Siparis_NotD = (TextView) findViewById(R.id.Siparis_NotD);
            Belge_AdediD = (TextView) findViewById(R.id.Belge_AdediD);

            // The header labels are filled once from PARAMETRE, so the user and account values
            // must already be set when this activity starts; no task below refreshes them.
            Hesap_Kodu.setText(PARAMETRE.USER_HESAP_KODU);
            Hesap_Adi.setText(PARAMETRE.USER_HESAP_ADI);
            Musteri_Kodu.setText(PARAMETRE.CARI_HESAP_KODU);
            Musteri_Adi.setText(PARAMETRE.CARI_HESAP_ADI);
            Musteri_Tarihi.setText(PARAMETRE.CARI_HESAP_TARIHI);
            Musteri_Semt.setText(PARAMETRE.CARI_HESAP_SEMT);
            Musteri_Sehir.setText(PARAMETRE.CARI_HESAP_SEHIR);
            //BASLANGIÇ DEĞERLERİ ================================================================================
            Baslik_Panel.setVisibility(View.GONE);
            Stok_Karti.setVisibility(View.GONE);
            Arama_Paneli.setVisibility(View.GONE);
            Button_Kartlar  .setTextColor(Color.BLACK);
            Button_Icerik.setTextColor(Color.WHITE);
            Button_Baslik.setTextColor(Color.BLACK);
            Dip_Paneli.setVisibility(View.VISIBLE);
            // Kaydet stays disabled except while the header panel is open: Button_Baslik enables
            // it, and Baslik_Kaydet disables it again when it finishes.
            Button_Kaydet.setEnabled(false);
            Arama_Text.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
            Arama_Text.setText("");
            // The label shows "ONAYLI" only when the flag equals "EVET"; the same comparison
            // guards saving, adding, deleting and Isyeri or Bolum changes below.
            if (PARAMETRE.SIPARIS_ELEMAN_ONAY.equals("EVET"))
            {
                Durumu .setText("ONAYLI");
            }
            else
            {
                Durumu .setText("");
            }
            Baslik_Secim="ICERIK BİLGİLERİ";
            Panel_Adi.setText(Baslik_Secim.toString());
            Siparis_Not.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
            Siparis_Not.setText("");
            // Focus goes to the note field, but the window mode on the next line keeps the soft
            // keyboard hidden until the user asks for it.
            Siparis_Not.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            Baglanti = (ConnectivityManager) getSystemService(this.CONNECTIVITY_SERVICE);

        //Birim Sec ITEM SELECTED
        Birim_Sec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Keeps Katsayi_Sec on the same position as the chosen Birim code, because Birim_Yukle
            // adds one BIRIM_KODU and one KAT_SAYI per reply row. With codes ["ADET","KOLI"] and
            // values ["1","12"], picking position 1 stores "KOLI" in DHDETAY_BIRIM_KODU and shows
            // "12" in Miktar_Adet, which Siparis_Satir_Ekle later sends as Miktar_Adet.
            @Override public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                PARAMETRE.DHDETAY_BIRIM_KODU=adapterView.getItemAtPosition(i).toString();
                Katsayi_Sec.setSelection(i);
                Miktar_Adet.setText(Katsayi_Sec.getSelectedItem().toString());
            }
            @Override public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        //IŞYERİ ITEM SELECTED_ARRAY ======================================================================================================================================================
        Isyeri_Liste.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Runs both when the user picks an entry and when Isyeri_Yukle sets the selection
            // after loading. Picking the code already stored in SIPARIS_ISYERI_KODU does nothing,
            // which stops the post-load selection from saving the header. A different code is
            // stored, the stock groups and Depo code are reloaded, and the header is saved with
            // query type "40".
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Isyeri_Liste.setSelection(i);
                if (Baglanti.getActiveNetworkInfo()==null) {
                    Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();}
                else
                {
                    // A toast that is cancelled before it is shown displays nothing, so this
                    // branch has no visible effect.
                    if (Isyeri_Liste.getSelectedItem().toString().equals(PARAMETRE.SIPARIS_ISYERI_KODU)) {
                        Toast.makeText(Siparis_Giris_Menu.this,"İnternet Bağlantınız Yok",Toast.LENGTH_SHORT).cancel();
                    }
                    else
                    {
                        if (PARAMETRE.SIPARIS_ELEMAN_ONAY.equals("EVET")) {
                            Toast.makeText(getApplicationContext(), "Onaylı Belge İşlem Yapılamaz!", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            PARAMETRE.SIPARIS_ISYERI_KODU=Isyeri_Liste.getSelectedItem().toString();
                            // execute() queues background work on one serial executor by default,
                            // so Depo_Yukle has written SIPARIS_DEPO_KODU before Baslik_Kaydet's
                            // doInBackground reads it.
                            new Stokgrubu_Yukle().execute();
                            new Depo_Yukle().execute();
                            new Baslik_Kaydet().execute("40");
                        }
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Same flow as the Isyeri listener, except that the group and Depo reloads are queued
        // before the new Bolum code is stored; neither reads that code, and Baslik_Kaydet takes
        // Bolum straight from this spinner. Isyeri_Yukle puts the stored code at position 0 and
        // selects it, so the post-load callback matches and does nothing.
        Bolum_Liste.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Bolum_Liste.setSelection(i);
                if (Baglanti.getActiveNetworkInfo()==null) {
                    Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show(); }
                else
                {
                    if (Bolum_Liste.getSelectedItem().toString().equals(PARAMETRE.SIPARIS_BOLUM_KODU)) {
                        Toast.makeText(Siparis_Giris_Menu.this,"",Toast.LENGTH_SHORT).cancel();
                    }
                    else
                    {
                        if (PARAMETRE.SIPARIS_ELEMAN_ONAY.equals("EVET")) {
                            Toast.makeText(getApplicationContext(), "Onaylı Belge İşlem Yapılamaz!", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            new Stokgrubu_Yukle().execute();
                            new Depo_Yukle().execute();
                            PARAMETRE.SIPARIS_BOLUM_KODU=Bolum_Liste.getSelectedItem().toString();
                            new Baslik_Kaydet().execute("40");
                        }
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });

        //GRUP ITEM SELECTED_ARRAY ============================================================================================
        Grup_Sec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Runs when the user picks a group and also when Stokgrubu_Yukle attaches a new group
            // list and selects position 0, so a reload that returns entries ends with a stock
            // query for the first entry, "HEPSİ". The saved list position is reset because the
            // rows will differ. Arguments are query type "10", group, search text and document
            // reference.
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (Baglanti.getActiveNetworkInfo()==null) {
                    Toast.makeText(Siparis_Giris_Menu.this,"İnternet Bağlantınız Yok",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    if (Baglanti.getActiveNetworkInfo()==null) {
                        Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();}
                    else
                    {
                        Nerde_Kaldi=0;
                        Stok_Kartlarim SK= new Stok_Kartlarim();
                        SK.execute("10",Grup_Sec.getSelectedItem().toString(),Arama_Text.getText().toString(),PARAMETRE.SIPARIS_REF_KODU,"#3E3A3A");
                    }
                }
            }
            @Override public void onNothingSelected(AdapterView<?> adapterView) { }
        });
            //------------- IŞYERİ DATALARI ----------
            if (Baglanti.getActiveNetworkInfo()==null) { Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();}
            else
            {
                // Start of the start-up chain: Isyeri_Yukle fills the Isyeri and Bolum spinners,
                // then starts Siparis_Listem, which starts Siparis_Bilgi, which starts
                // Stokgrubu_Yukle. With no network none of it runs and every spinner stays empty.
                Isyeri_Yukle IsYR= new Isyeri_Yukle();
                IsYR.execute(PARAMETRE.SIPARIS_ISYERI_KODU);
            }
        //------------- BUTON İŞLEMLERİ ----------
        Button_Kapat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to Siparis_Ana_Menu and finishes this activity so it is not left on the
                // back stack; this is the way out, since the back key is consumed.
                Intent intentn = new Intent(Siparis_Giris_Menu.this, Siparis_Ana_Menu.class);
                startActivity(intentn);
                finish();
            }
        });
        //ARAMA BUTON İŞLEMLERİ ================================================================
        Button_Arama.setOnClickListener(new View.OnClickListener() {
            // The group check matters because Grup_Sec has no selection until Stokgrubu_Yukle has
            // filled it, and getSelectedItem() then returns null.
            @Override
            public void onClick(View view) {
                if (Baglanti.getActiveNetworkInfo()==null) {
                    Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();}
                else if (Grup_Sec.getSelectedItem()==null) {
                    Toast.makeText(getApplication(), "Seçim Yapmadınız", Toast.LENGTH_SHORT).show();}
                else
                {
                    Stok_Kartlarim SK= new Stok_Kartlarim();
                    SK.execute("10",Grup_Sec.getSelectedItem().toString(),Arama_Text.getText().toString(),PARAMETRE.SIPARIS_REF_KODU,"#3E3A3A");
                }
            }
        });
        //------YAZI ALANINA TIKLADIĞI ZAMANLAR
        Arama_Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the search field runs the same search as Button_Arama when it already
                // holds text; with empty text the cancelled toast shows nothing and no query runs.
                if (Arama_Text.getText().toString().equals("")) { Toast.makeText(getApplicationContext(),"Mesaj Yok!", Toast.LENGTH_SHORT).cancel(); }
                else {
                    if (Baglanti.getActiveNetworkInfo()==null) {
                        Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();}
                    else if (Grup_Sec.getSelectedItem()==null) {
                        Toast.makeText(getApplication(), "Seçim Yapmadınız", Toast.LENGTH_SHORT).show();}
                    else
                    {
                        Stok_Kartlarim SK= new Stok_Kartlarim();
                        SK.execute("10",Grup_Sec.getSelectedItem().toString(),Arama_Text.getText().toString(),PARAMETRE.SIPARIS_REF_KODU,"#3E3A3A");
                    }
                }
            }
        });
        Button_Kaydet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Baglanti.getActiveNetworkInfo()==null) {
                    Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();}
                else
                {
                    // Sends the header with query type "40" unless the document is locked;
                    // Baslik_Kaydet then re-reads the header from the server so the form matches
                    // what was stored.
                    if (PARAMETRE.SIPARIS_ELEMAN_ONAY.equals("EVET")) {
                        Toast.makeText(getApplicationContext(), "Onaylı Belge İşlem Yapılamaz!", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Baslik_Kaydet bos= new Baslik_Kaydet();
                        bos.execute("40");
                    }
                }
            }
        });
        Button_Baslik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the stored header values into the form, so the user edits what
                // Siparis_Bilgi last read. Then only the header panel is shown, Kaydet is enabled
                // and the list is emptied.
                Siparis_No.setText(PARAMETRE.SIPARIS_NO );
                Siparis_Tarihi.setText(PARAMETRE.SIPARIS_TARIHI );
                Siparis_Not.setText(PARAMETRE.SIPARIS_KISA_NOT);
                Button_Kartlar.setTextColor(Color.BLACK);
                Button_Icerik.setTextColor(Color.BLACK);
                Button_Baslik.setTextColor(Color.WHITE);
                Baslik_Secim="BASLIK BİLGİLERİ";
                Panel_Adi.setText(Baslik_Secim.toString());
                Baslik_Panel.setVisibility(View.VISIBLE);
                Stok_Karti.setVisibility(View.GONE);
                Dip_Paneli.setVisibility(View.GONE);
                Arama_Paneli.setVisibility(View.GONE);
                Button_Kaydet.setEnabled(true);
                // BEKLENEN_RENK goes through Color.parseColor, so it must be a colour string such
                // as "#RRGGBB"; any other text throws.
                Listelerim.setBackgroundColor(Color.parseColor(PARAMETRE.BEKLENEN_RENK));
                Listelerim.setAdapter(null);
                ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);//SOFT KEYBOARD
                // The toggle above forces the soft keyboard open, overriding the hidden-keyboard
                // start state, and the note field takes focus.
                Siparis_Not.requestFocus();
            }
        });
        Button_Icerik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Button_Kartlar.setTextColor(Color.BLACK);
                Button_Icerik.setTextColor(Color.WHITE);
                Button_Baslik.setTextColor(Color.BLACK);
                Baslik_Panel.setVisibility(View.GONE);
                Stok_Karti.setVisibility(View.GONE);
                Arama_Paneli.setVisibility(View.GONE);
                Dip_Paneli.setVisibility(View.VISIBLE);
                // Switches back to the lines view, disables Kaydet and reloads the lines with
                // query type "20". Passing ONAYLANAN_RENK makes Siparis_Listem paint the list with
                // that colour.
                Button_Kaydet.setEnabled(false);
                Baslik_Secim="ICERIK BİLGİLERİ";
                Panel_Adi.setText(Baslik_Secim.toString());
                if (Baglanti.getActiveNetworkInfo()==null) {
                    Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();}
                else
                {
                    Siparis_Listem SHD= new Siparis_Listem();
                    SHD.execute("20",PARAMETRE.SIPARIS_REF_KODU,PARAMETRE.ONAYLANAN_RENK);
                }
            }
        });
        Button_Kartlar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the stock search view with an empty search box and an empty list; no query
                // runs until the user searches or picks a group. The remembered row position is
                // reset so the next list starts at the top.
                Nerde_Kaldi=0;
                Button_Kartlar.setTextColor(Color.WHITE);
                Button_Icerik.setTextColor(Color.BLACK);
                Button_Baslik.setTextColor(Color.BLACK);
                Baslik_Panel.setVisibility(View.GONE);
                Stok_Karti.setVisibility(View.GONE);
                Arama_Paneli.setVisibility(View.VISIBLE);
                Dip_Paneli.setVisibility(View.VISIBLE);
                Dip_Satir1.setVisibility(View.GONE);
                Dip_Satir2.setVisibility(View.GONE);
                Button_Kaydet.setEnabled(false);
                Baslik_Secim="STOK KARTLARI";
                Panel_Adi.setText(Baslik_Secim.toString());
                Arama_Text.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
                Arama_Text.setText("");
                Arama_Text.requestFocus();
                Listelerim.setBackgroundColor(Color.parseColor(PARAMETRE.BEKLENEN_RENK));
                Listelerim.setAdapter(null);
            }
        });
        //EKLEME İŞLEMLERİ ================================================================
        Button_Ekleme.setOnClickListener(new View.OnClickListener() {
            // Needs non-empty quantity text and a selected, non-empty Birim code; otherwise only a
            // toast is shown. When valid, the view switches to the stock list and the line is sent
            // with query type "1" and the current Miktar_Adet text. A locked document gets a toast
            // and a fresh stock list instead of the add.
            @Override
            public void onClick(View v) {
                if ((Miktar.getText().toString().equals("")) || (Birim_Sec.getSelectedItem()==null) || (Birim_Sec.getSelectedItem().toString().equals(""))){ Toast.makeText(getApplicationContext(), "Miktar / Birim Boş Olamaz!", Toast.LENGTH_SHORT).show(); }
                else {
                    Button_Kartlar.setTextColor(Color.WHITE);
                    Button_Icerik.setTextColor(Color.BLACK);
                    Button_Baslik.setTextColor(Color.BLACK);
                    Baslik_Secim = "STOK KARTLARI";
                    Panel_Adi.setText(Baslik_Secim.toString());
                    Baslik_Panel.setVisibility(View.GONE);
                    Stok_Karti.setVisibility(View.GONE);
                    Dip_Paneli.setVisibility(View.GONE);
                    Arama_Paneli.setVisibility(View.VISIBLE);
                    Listelerim.setBackgroundColor(Color.parseColor(PARAMETRE.BEKLENEN_RENK));
                    Listelerim.setAdapter(null);
                    if (Baglanti.getActiveNetworkInfo() == null) {
                        Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();
                    } else {
                        if (PARAMETRE.SIPARIS_ELEMAN_ONAY.equals("EVET")) {
                            Toast.makeText(getApplicationContext(), "Onaylı Belge İşlem Yapılamaz!", Toast.LENGTH_SHORT).show();
                            Stok_Kartlarim kartlar = new Stok_Kartlarim();
                            kartlar.execute("10", Grup_Sec.getSelectedItem().toString(), Arama_Text.getText().toString(), PARAMETRE.SIPARIS_REF_KODU, PARAMETRE.BEKLENEN_RENK);
                        } else {
                            // Query type "1" is the first attempt; if the reply carries the "K100"
                            // status row, Siparis_Satir_Ekle asks the user and resends with "100"
                            // or "200".
                            new Siparis_Satir_Ekle().execute("1", Miktar_Adet.getText().toString());
                        }
                    }
                }
            }
        });

        //------YAZI ALANINA TIKLADIĞI ZAMANLAR
        Miktar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the quantity field submits the line just like Button_Ekleme, with two
                // differences: the lock is checked before the network, and the list background
                // uses a fixed colour literal rather than BEKLENEN_RENK.
                if ((Miktar.getText().toString().equals("")) || (Birim_Sec.getSelectedItem()==null) || (Birim_Sec.getSelectedItem().toString().equals(""))){ Toast.makeText(getApplicationContext(), "Miktar / Birim Boş Olamaz!", Toast.LENGTH_SHORT).show(); }
                else {
                    Button_Kartlar.setTextColor(Color.WHITE);
                    Button_Icerik.setTextColor(Color.BLACK);
                    Button_Baslik.setTextColor(Color.BLACK);
                    Baslik_Secim = "STOK KARTLARI";
                    Panel_Adi.setText(Baslik_Secim.toString());
                    Baslik_Panel.setVisibility(View.GONE);
                    Stok_Karti.setVisibility(View.GONE);
                    Dip_Paneli.setVisibility(View.GONE);
                    Arama_Paneli.setVisibility(View.VISIBLE);
                    Listelerim.setBackgroundColor(Color.parseColor("#F7FBFB"));
                    Listelerim.setAdapter(null);
                    if (PARAMETRE.SIPARIS_ELEMAN_ONAY.equals("EVET")) {
                        Toast.makeText(getApplicationContext(), "Onaylı Belge İşlem Yapılamaz!", Toast.LENGTH_SHORT).show();
                    } else {
                        if (Baglanti.getActiveNetworkInfo() == null) {
                            Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();
                        } else {
                            new Siparis_Satir_Ekle().execute("1", Miktar_Adet.getText().toString());
                        }
                    }
                }
            }
        });


    }
    // Sipariş Başlık Bilgileri Kayıt işlemleri Bölümü
    public class Baslik_Kaydet extends AsyncTask<String, String, String> {
        //*** CONF PROPERTIS =====================================================================================================================================================================================
        final String NAMESPACE = "http://www.soapservis.example/";
        /**
         * Field initialisers run when the task object is created, so URL takes the server address
         * in PARAMETRE at that moment, and SOAP_ACTION is the namespace followed by the operation
         * name. Every task below builds its endpoint the same way.
         */
        final String METHOD_NAME = "Send_Onaylama";
        final String SOAP_ACTION = "http://www.soapservis.example/"+METHOD_NAME;
        final String URL = "http://"+ PARAMETRE.SABIT_SUNUCU_IP +"/Service.asmx";
        /**
         * setCancelable(false) is applied after show() but still takes effect, so the user cannot
         * dismiss the dialog while the request runs.
         */
        @Override protected void onPreExecute() {
            loading = new ProgressDialog(Siparis_Giris_Menu.this);
            loading.setMessage("Lütfen Bekleyiniz..."); loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);loading.show();loading.setCancelable(false);
        }
        @Override
        protected void onPostExecute(String RecMesaj) {
            // Runs on the main thread with either the server's reply text or the exception text,
            // shown as a toast. It then re-reads the header with Siparis_Bilgi (type "2", account
            // reference, document reference, filter "HEPSİ"), so PARAMETRE and the footer reflect
            // what the server stored.
            Button_Kaydet.setEnabled(false);
            loading.dismiss();
            Toast.makeText(Siparis_Giris_Menu.this, RecMesaj,Toast.LENGTH_SHORT).show();
            //TEKRAR DATA ÇEKME
            Siparis_Bilgi SHD= new Siparis_Bilgi();
            SHD.execute("2", PARAMETRE.CARI_HESAP_REF,PARAMETRE.SIPARIS_REF_KODU.toString(),"HEPSİ");
        }
        /**
         * Builds the request from PARAMETRE and from the views: Isyeri and Bolum come from the
         * spinners' current selections rather than PARAMETRE, and the note is upper-cased.
         * params[0] is the query type, which is "40" from every caller in this file.
         */
        @Override
        protected String doInBackground(String... params) {
            //*** WebService  SORGU İNDE GERİ DÖNÜŞ DATALARI GELIYOR ===============================================================================
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            Sorgulanacak.addProperty("Sorgu_Tipi",params[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu",PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu",PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Ref_Kodu",PARAMETRE.SIPARIS_REF_KODU);
            Sorgulanacak.addProperty("Isyeri_Kodu",Isyeri_Liste.getSelectedItem().toString());
            Sorgulanacak.addProperty("Bolum_Kodu",Bolum_Liste.getSelectedItem().toString());
            Sorgulanacak.addProperty("Depo_Kodu",PARAMETRE.SIPARIS_DEPO_KODU);
            Sorgulanacak.addProperty("Kisa_Not",Siparis_Not.getText().toString().toUpperCase());
            Sorgulanacak.addProperty("Send_DataBase",PARAMETRE.SABIT_SEND_DATABASE);
            // SOAP 1.1 envelope with dotNet set, which makes ksoap2 encode the request in the form
            // .NET web services read.
            SoapSerializationEnvelope FormatKonfigure = new SoapSerializationEnvelope(SoapEnvelope.VER11); FormatKonfigure.dotNet = true;FormatKonfigure.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE Web= new HttpTransportSE(URL);
            //*** WebService  SORGU YAPILACAK RESULTSET TANIMLAMA=============================================================================================
            try {
                // The reply is taken as one primitive value. Any failure, including a reply of
                // another type that fails the cast, is caught and its text becomes the message
                // instead.
                Web.call(SOAP_ACTION, FormatKonfigure);
                SoapPrimitive SP = (SoapPrimitive) FormatKonfigure.getResponse();
                PARAMETRE.SABIT_MESAJ = SP.toString();
            }
            catch (Exception e){ PARAMETRE.SABIT_MESAJ = e.toString(); }
            return PARAMETRE.SABIT_MESAJ;
        }
    }
    //Sipariş Başlık Bilgileri Listeleme işlemleri Bölümü
    public class Siparis_Bilgi extends AsyncTask<String, String, String> {
        //*** CONF PROPERTIS =====================================================================================================================================================================================
        final String NAMESPACE = "http://www.soapservis.example/";
        /**
         * Reads the document header. Siparis_Listem calls the same operation with query type "20"
         * to read the lines.
         */
        final String METHOD_NAME = "Read_FaturaSiparis";
        final String SOAP_ACTION = "http://www.soapservis.example/"+METHOD_NAME;
        final String URL = "http://"+ PARAMETRE.SABIT_SUNUCU_IP +"/Service.asmx";
        @Override protected void onPreExecute() {
            loading = new ProgressDialog(Siparis_Giris_Menu.this); loading.setMessage("Lütfen Bekleyiniz..."); loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);loading.show();loading.setCancelable(false);}
        @Override protected void onPostExecute(String RecMesaj) {
            loading.dismiss();
            Toast.makeText(Siparis_Giris_Menu.this,"Mesaj Yok.",Toast.LENGTH_SHORT).cancel();
            // Parses the amount strings stored by doInBackground and formats them, so these
            // PARAMETRE fields must hold numeric text when this runs or Float.parseFloat throws.
            // The line count comes from DatamK, which Siparis_Listem filled just before starting
            // this task.
            Siparis_Brut.setText(Decimal2.format(Float.parseFloat(PARAMETRE.SIPARIS_BRUT.toString())));
            Siparis_Kdv.setText(Decimal2.format(Float.parseFloat(PARAMETRE.SIPARIS_KDV.toString())));
            Siparis_Net.setText(Decimal2.format(Float.parseFloat(PARAMETRE.SIPARIS_NET.toString())));
            Siparis_NoD.setText(PARAMETRE.SIPARIS_NO.toString());
            Siparis_NotD.setText(PARAMETRE.SIPARIS_KISA_NOT.toString());
            Belge_AdediD.setText(Decimal0.format(DatamK.size()));
            // Continues the chain by reloading stock groups. The empty argument is passed, but
            // that request is built from PARAMETRE alone.
            Stokgrubu_Yukle GrP= new Stokgrubu_Yukle();
            GrP.execute("");
        }
        /**
         * params are query type, account reference, document reference and a filter; every caller
         * here passes "2" and "HEPSİ".
         */
        @Override protected String doInBackground(String... params) {
            //*** WebService  SORGU İNDE GERİ DÖNÜŞ DATALARI GELIYOR ===============================================================================
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            Sorgulanacak.addProperty("Sorgu_Tipi",params[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu",PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu",PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Hesap_Kodu",PARAMETRE.USER_HESAP_KODU);
            Sorgulanacak.addProperty("Musteri_Ref",params[1].toString());
            Sorgulanacak.addProperty("Belge_No",params[2].toString());
            Sorgulanacak.addProperty("Onay_Durumu",params[3].toString());
            Sorgulanacak.addProperty("Send_DataBase",PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope FormatKonfigure = new SoapSerializationEnvelope(SoapEnvelope.VER11); FormatKonfigure.dotNet = true; FormatKonfigure.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE Web = new HttpTransportSE(URL);
            //*** WebService  SORGU YAPILACAK RESULTSET TANIMLAMA=============================================================================================
            try {
                Web.call(SOAP_ACTION, FormatKonfigure);
                int a;
                SoapObject Get1 = (SoapObject) FormatKonfigure.getResponse();
                // The reply is a .NET DataSet: the result holds a diffgram element whose
                // NewDataSet child has one element per row. Every task here walks the same two
                // levels before looping over the rows.
                SoapObject Get2a = (SoapObject) Get1.getProperty("diffgram");
                SoapObject Get2b = (SoapObject) Get2a.getProperty("NewDataSet");
                for (a = 0; a < Get2b.getPropertyCount(); a++) {
                    SoapObject Get2  = (SoapObject) Get2b.getProperty(a);
                    // Each row overwrites the same PARAMETRE fields, so with several rows the last
                    // one wins and with no rows the earlier values stay. These values, including
                    // the lock flag and SIPARIS_DEPO_KODU, drive later requests and checks.
                    PARAMETRE.SIPARIS_REF_KODU = Get2.getProperty("SIPARIS_REF").toString().toUpperCase();
                    PARAMETRE.SIPARIS_NO = Get2.getProperty("SIPARIS_NO").toString().toUpperCase();
                    PARAMETRE.SIPARIS_TARIHI = Get2.getProperty("SIPARIS_TARIHI").toString().toUpperCase();
                    PARAMETRE.SIPARIS_MUSTERI_ADI = Get2.getProperty("MUSTERI_ADI").toString().toUpperCase();
                    PARAMETRE.SIPARIS_ISYERI_KODU = Get2.getProperty("ISYERI_KODU").toString().toUpperCase();
                    PARAMETRE.SIPARIS_BOLUM_KODU = Get2.getProperty("BOLUM_KODU").toString().toUpperCase();
                    // ksoap2 renders an empty element as "anyType{}", which becomes "ANYTYPE{}"
                    // after upper-casing; removing it turns an empty note into an empty string.
                    PARAMETRE.SIPARIS_KISA_NOT = Get2.getProperty("KISA_NOT").toString().toUpperCase().replace("ANYTYPE{}","");
                    PARAMETRE.SIPARIS_ELEMAN_ONAY = Get2.getProperty("ELEMAN_ONAY").toString().toUpperCase();
                    PARAMETRE.SIPARIS_DEPO_KODU = Get2.getProperty("DEPO_KODU").toString().toUpperCase();
                    PARAMETRE.SIPARIS_BRUT = Get2.getProperty("SATIR_TUTARI").toString().toUpperCase();
                    PARAMETRE.SIPARIS_KDV = Get2.getProperty("KDV_TUTARI").toString().toUpperCase();
                    PARAMETRE.SIPARIS_NET = Get2.getProperty("SIPARIS_TUTARI").toString().toUpperCase();
                }

                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu";
            }
            catch (Exception e)
            { PARAMETRE.SABIT_MESAJ = e.toString(); }
            // Returns null either way; the outcome is left in SABIT_MESAJ, and onPostExecute does
            // not show it.
            return null;
        }
    }

    //Sipariş Satır Silme işlemleri
    public class Siparis_Satir_Sil extends AsyncTask<String, String, String> {
        //*** CONF PROPERTIS =====================================================================================================================================================================================
        final String NAMESPACE = "http://www.soapservis.example/";
        /**
         * Deletes one line: doInBackground sends a query type and the line's REF_KODU, and the
         * single primitive reply becomes the message.
         */
        final String METHOD_NAME = "Send_KillDepoFisi";
        final String SOAP_ACTION = "http://www.soapservis.example/"+METHOD_NAME;
        final String URL = "http://"+ PARAMETRE.SABIT_SUNUCU_IP +"/Service.asmx";
        @Override
        protected void onPreExecute() {
            loading = new ProgressDialog(Siparis_Giris_Menu.this); loading.setMessage("Lütfen Bekleyiniz..."); loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);loading.show();loading.setCancelable(false);
        }
        @Override
        protected void onPostExecute(String RecMesaj) {
            loading.dismiss();
            // Shows SABIT_MESAJ, which doInBackground set to the reply or error text. It then
            // reloads the lines, so the deleted row disappears, and the Siparis_Listem to
            // Siparis_Bilgi chain refreshes the totals.
            Toast.makeText(Siparis_Giris_Menu.this,PARAMETRE.SABIT_MESAJ,Toast.LENGTH_SHORT).show();
            //TEKRAR DATA ÇEKME
            Siparis_Listem SHD= new Siparis_Listem();
            SHD.execute("20",PARAMETRE.SIPARIS_REF_KODU,PARAMETRE.ONAYLANAN_RENK);
        }
        @Override
        protected String doInBackground(String... params) {
            //*** WebService  SORGU İNDE GERİ DÖNÜŞ DATALARI GELIYOR ===============================================================================
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            Sorgulanacak.addProperty("Sorgu_Tipi",params[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu",PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu",PARAMETRE.USER_DONEM_KODU);
            // params[1] is the REF_KODU of the row the user double-tapped in Siparis_Listem; the
            // only caller passes query type "11".
            Sorgulanacak.addProperty("Ref_Kodu",params[1].toString());
            Sorgulanacak.addProperty("Send_DataBase",PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope FormatKonfigure = new SoapSerializationEnvelope(SoapEnvelope.VER11); FormatKonfigure.dotNet = true;FormatKonfigure.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE Web= new HttpTransportSE(URL);
            //*** WebService  SORGU YAPILACAK RESULTSET TANIMLAMA=============================================================================================
            try {
                Web.call(SOAP_ACTION, FormatKonfigure);
                SoapPrimitive SP = (SoapPrimitive) FormatKonfigure.getResponse();
                PARAMETRE.SABIT_MESAJ = SP.toString();
            }
            catch (Exception e) { PARAMETRE.SABIT_MESAJ=e.toString();}
            return PARAMETRE.SABIT_MESAJ;
        }
    }
    //Sipariş Satır Ekleme işlemleri
    public class Siparis_Satir_Ekle extends AsyncTask<String, String, String> {
        //*** CONF PROPERTIS =====================================================================================================================================================================================
        final String NAMESPACE = "http://www.soapservis.example/";
        /**
         * Adds a line and receives the document's full line set in the same reply, so DatamK and
         * Siparis_Toplam are rebuilt from it rather than appended to.
         */
        final String METHOD_NAME = "Send_SiparisDetay";
        final String SOAP_ACTION = "http://www.soapservis.example/"+METHOD_NAME;
        final String URL = "http://"+ PARAMETRE.SABIT_SUNUCU_IP +"/Service.asmx";
        @Override
        protected void onPreExecute() {
            loading = new ProgressDialog(Siparis_Giris_Menu.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);loading.show();loading.setCancelable(false);
            // Cleared so that a "K100" status from an earlier call cannot trigger the confirmation
            // dialog for this one.
            Donen_Kod="";
            Donen_Mesaj="";
            Siparis_Net.setText("");
        }
        @Override
        protected void onPostExecute(String RecMesaj) {
            // A non-null result only comes from an IOException or XmlPullParserException in
            // doInBackground, that is, a failed call or an unreadable reply. The dialog is closed,
            // the error shown and nothing else runs, so Siparis_Net stays blank from onPreExecute.
            // Other exceptions return null and fall through to the normal path with whatever
            // DatamK holds.
            if (RecMesaj != null) { loading.dismiss(); Toast.makeText(Siparis_Giris_Menu.this, RecMesaj, Toast.LENGTH_SHORT).show(); return; }
            // A "K100" status row keeps the progress dialog open behind a question the user must
            // answer, showing the server's message. Either answer closes the progress dialog and
            // starts a new task, since an AsyncTask instance runs only once: "EKLENSİN" resends
            // with query type "100" and "DÜZELTSİN" with "200", both with the current Miktar_Adet.
            if (Donen_Kod.toString().equals("K100"))
            {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Siparis_Giris_Menu.this);
                alertDialog.setMessage(Donen_Mesaj.toString());
                alertDialog.setIcon(R.mipmap.ic_launcher);
                alertDialog.setCancelable(false);
                alertDialog.setPositiveButton("EKLENSİN", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        loading.dismiss();
                        Siparis_Satir_Ekle SH= new Siparis_Satir_Ekle();
                        SH.execute("100",Miktar_Adet.getText().toString());
                    }
                });
                alertDialog.setNegativeButton("DÜZELTSİN", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        loading.dismiss();
                        Siparis_Satir_Ekle SH= new Siparis_Satir_Ekle();
                        SH.execute("200",Miktar_Adet.getText().toString());
                    }
                });
                alertDialog.show();
            }
            else {
                loading.dismiss();
                Toast.makeText(Siparis_Giris_Menu.this, "Mesaj Yok", Toast.LENGTH_SHORT).cancel();
                //BU SAYFADA LISTVIEW DOLDURURKEN SHEDETAY ALANLARINA GÖRE SATIRLARI SETEDERİZ
                String[] from = new String[]{"STOK_KODU", "ISLEM_TARIHI", "STOK_ADI", "MIKTAR", "BIRIM_ADI", "BIRIM_FIYATI", "SATIR_TUTARI", "REF_KODU"};
                // from has eight keys but views has seven ids. SimpleAdapter binds pairs up to the
                // length of the id array, so REF_KODU is not displayed and only stays in each row
                // map.
                int[] views = new int[]{R.id.Stok_Kodu, R.id.Islem_Tarihi, R.id.Stok_Adi, R.id.Miktar, R.id.Birim_Adi, R.id.Birim_Fiyatı, R.id.Satir_Tutari };
                final SimpleAdapter ADA = new SimpleAdapter(Siparis_Giris_Menu.this, DatamK, R.layout.siparis_giris_satir, from, views);
                Listelerim.setAdapter(ADA);
                Belge_Adedi.setText(Decimal0.format(DatamK.size()));
                // After an add the stock list is reloaded for the current group and search text,
                // so the user can pick the next item. Nerde_Kaldi, set when the item was tapped,
                // scrolls the list back to that row.
                Stok_Kartlarim kartlar = new Stok_Kartlarim();
                kartlar.execute("10", Grup_Sec.getSelectedItem().toString(), Arama_Text.getText().toString(), PARAMETRE.SIPARIS_REF_KODU,PARAMETRE.BEKLENEN_RENK);
            }
            // Runs on every path except the early return, including after the question is shown,
            // so Siparis_Net shows the total built from this reply.
            Siparis_Net.setText(Decimal2.format(Siparis_Toplam));
        }
        /**
         * params are the query type ("1", "100" or "200") and the Miktar_Adet text. Quantity,
         * Birim code, price, KDV rate and line note are read from the stock card views, and the
         * stock reference was stored when the card was tapped.
         */
        @Override     protected String doInBackground(String... params) {
            //*** WebService  SORGU İNDE GERİ DÖNÜŞ DATALARI GELIYOR ===============================================================================
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            Sorgulanacak.addProperty("Sorgu_Tipi",params[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu",PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu",PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Siparis_Ref",PARAMETRE.SIPARIS_REF_KODU);
            Sorgulanacak.addProperty("Stok_Ref",PARAMETRE.STOKKARTI_STOK_REF);
            Sorgulanacak.addProperty("Hesap_Kodu",PARAMETRE.USER_HESAP_KODU);
            Sorgulanacak.addProperty("Kisa_Not",Satir_Not.getText().toString());
            Sorgulanacak.addProperty("Miktar",Miktar.getText().toString());
            Sorgulanacak.addProperty("Birim_Kodu",Birim_Sec.getSelectedItem().toString());
            // Birim_Fiyati holds text formatted by Decimal2. Removing dots strips grouping
            // separators under a locale that groups with dots, so "1.234,50" is sent as "1234,50".
            Sorgulanacak.addProperty("Birim_Fiyati",Birim_Fiyati.getText().toString().replace(".",""));
            Sorgulanacak.addProperty("Miktar_Adet",params[1].toString());
            // Kdv_Orani shows text of the form "% NN" built in Stok_Kartlarim; removing "%" leaves
            // " NN" with its leading space.
            Sorgulanacak.addProperty("Kdv_Orani",Kdv_Orani.getText().toString().replace("%",""));
            Sorgulanacak.addProperty("Send_DataBase",PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope FormatKonfigure = new SoapSerializationEnvelope(SoapEnvelope.VER11); FormatKonfigure.dotNet = true; FormatKonfigure.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE Web = new HttpTransportSE(URL);
            //*** WebService  SORGU YAPILACAK RESULTSET TANIMLAMA=============================================================================================
            try {
                Web.call(SOAP_ACTION, FormatKonfigure);
                int a;
                SoapObject Get1 = (SoapObject) FormatKonfigure.getResponse();
                SoapObject Get2a = (SoapObject) Get1.getProperty("diffgram");
                SoapObject Get2b = (SoapObject) Get2a.getProperty("NewDataSet");
                // DatamK is cleared only after the call has succeeded and both DataSet levels have
                // been read, so a failed call leaves the previous lines in place. The total starts
                // again from zero.
                DatamK.clear();
                Siparis_Toplam =  0.00F;
                for (a = 0; a < Get2b.getPropertyCount(); a++) {
                    Map<String, String> datanum = new HashMap<String, String>();
                    SoapObject Get2 = (SoapObject) Get2b.getProperty(a);
                    // A row whose REF_KODU is "K100" is a status row, not a line: its STATUS_KODU
                    // text becomes the dialog message, and it is added neither to the list nor to
                    // the total.
                    if (Get2.getProperty("REF_KODU").toString().equals("K100"))
                    {
                        Donen_Kod=Get2.getProperty("REF_KODU").toString();
                        Donen_Mesaj=Get2.getProperty("STATUS_KODU").toString();
                    }
                    else
                    {
                        datanum.put("REF_KODU", Get2.getProperty("REF_KODU").toString());
                        datanum.put("STOK_KODU", Get2.getProperty("STOK_KODU").toString());
                        datanum.put("ISLEM_TARIHI", Get2.getProperty("ISLEM_TARIHI").toString());
                        datanum.put("STOK_ADI", Get2.getProperty("STOK_ADI").toString());
                        datanum.put("MIKTAR", Get2.getProperty("MIKTAR").toString());
                        datanum.put("BIRIM_ADI", Get2.getProperty("BIRIM_ADI").toString());
                        // Prices are stored already formatted for display. A value that does not
                        // parse as a float throws, ends the loop through the generic catch, and
                        // leaves only the rows added before it.
                        datanum.put("BIRIM_FIYATI", ((Decimal2.format(Float.parseFloat(Get2.getProperty("BIRIM_FIYATI").toString())))));
                        datanum.put("SATIR_TUTARI", ((Decimal2.format(Float.parseFloat(Get2.getProperty("SATIR_TUTARI").toString())))));
                        // Worked example: SATIR_TUTARI "100" with KDV_TUTARI "18" adds 118.0, and
                        // a second line of "50" and "9" brings the total to 177.0, shown as
                        // "177.00".
                        Siparis_Toplam=Siparis_Toplam+((Float.parseFloat(Get2.getProperty("SATIR_TUTARI").toString()))+(Float.parseFloat(Get2.getProperty("KDV_TUTARI").toString())));
                        DatamK.add(datanum);
                    }
                }
              PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu";
            }
            catch (IOException | XmlPullParserException e) { PARAMETRE.SABIT_MESAJ=e.toString(); return PARAMETRE.SABIT_MESAJ;}
            catch (Exception e) { PARAMETRE.SABIT_MESAJ=e.toString();}
            // Returns null on success and on non-I/O errors; only the I/O and parser catch returns
            // a message.
            return null;
        }
    }
    /**
     * Looks up the Depo code for the entry selected in Isyeri_Liste and stores it in
     * SIPARIS_DEPO_KODU, which Baslik_Kaydet and Stok_Kartlarim send. It shows no dialog and no
     * result. On failure, or when no row matches, the previous code stays.
     */
    public class Depo_Yukle extends AsyncTask<String, String, String> {
        //*** CONF PROPERTIS =====================================================================================================================================================================================
        final String NAMESPACE = "http://www.soapservis.example/";
        final String METHOD_NAME = "Read_HareketBilgi";
        final String SOAP_ACTION = "http://www.soapservis.example/"+METHOD_NAME;
        final String URL = "http://"+ PARAMETRE.SABIT_SUNUCU_IP +"/Service.asmx";
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected void onPostExecute(String RecMesaj) {
            Toast.makeText(Siparis_Giris_Menu.this,"Mesaj Yok",Toast.LENGTH_SHORT).cancel();
        }
        @Override
        protected String doInBackground(String... params) {
            //*** WebService  SORGU İNDE GERİ DÖNÜŞ DATALARI GELIYOR ===============================================================================
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            Sorgulanacak.addProperty("Sorgu_Tipi","DEPO_KODU");//(Listenedeki DEPO KODLARINI INTERNET DEN OKUMA)
            Sorgulanacak.addProperty("Firma_Kodu",PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Isyeri_Kodu",Isyeri_Liste.getSelectedItem().toString());
            Sorgulanacak.addProperty("Send_DataBase",PARAMETRE.SABIT_SEND_DATABASE);

            SoapSerializationEnvelope FormatKonfigure = new SoapSerializationEnvelope(SoapEnvelope.VER11); FormatKonfigure.dotNet = true; FormatKonfigure.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE Web = new HttpTransportSE(URL);

            //*** WebService  SORGU YAPILACAK RESULTSET TANIMLAMA=============================================================================================
            try {
                Web.call(SOAP_ACTION, FormatKonfigure);
                int a;
                SoapObject Get1 = (SoapObject) FormatKonfigure.getResponse();
                SoapObject Get2a = (SoapObject) Get1.getProperty("diffgram");
                SoapObject Get2b = (SoapObject) Get2a.getProperty("NewDataSet");

                for (a = 0; a < Get2b.getPropertyCount(); a++) {
                    SoapObject Get2 = (SoapObject) Get2b.getProperty(a);
                    // Only rows whose BOLUM_KODU is "DEPO" count, and each match overwrites the
                    // code, so the last match wins.
                    if (Get2.getProperty("BOLUM_KODU").toString().equals("DEPO")) {PARAMETRE.SIPARIS_DEPO_KODU = Get2.getProperty("CODE").toString();}
                }
                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu.";
            }
            catch (Exception e) {PARAMETRE.SABIT_MESAJ = e.toString();}
            return PARAMETRE.SABIT_MESAJ;
        }
    }
    //IŞYERİ VE BÖLÜM BİLGİLERİ
    public class Isyeri_Yukle extends AsyncTask<String, String, String> {
        //*** CONF PROPERTIS =====================================================================================================================================================================================
        final String NAMESPACE = "http://www.soapservis.example/";
        final String METHOD_NAME = "Read_HareketBilgi";
        final String SOAP_ACTION = "http://www.soapservis.example/"+METHOD_NAME;
        final String URL = "http://"+ PARAMETRE.SABIT_SUNUCU_IP +"/Service.asmx";
        /**
         * Fresh lists for each run; the spinners keep their old adapters and lists until
         * onPostExecute attaches new ones.
         */
        @Override
        protected void onPreExecute() {
            IsyeriData = new ArrayList<String>();
            BolumData = new ArrayList<String>();
        }
        @Override
        protected void onPostExecute(String RecMesaj) {
            Toast.makeText(Siparis_Giris_Menu.this,"Mesaj Yok.",Toast.LENGTH_SHORT).cancel();
            IsyeriAdapter = new ArrayAdapter<String>(Siparis_Giris_Menu.this, android.R.layout.simple_spinner_item, IsyeriData);
                IsyeriAdapter.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
                Isyeri_Liste.setAdapter(IsyeriAdapter);
                // indexOf returns -1 when the stored code is not in the reply. Otherwise this
                // selection triggers the Isyeri listener, which sees the stored code and does
                // nothing.
                Isyeri_Liste.setSelection(IsyeriData.indexOf(PARAMETRE.SIPARIS_ISYERI_KODU));
            //Spinner ayarlar
            BolumAdapter = new ArrayAdapter<String>(Siparis_Giris_Menu.this, android.R.layout.simple_spinner_item, BolumData);
                BolumAdapter.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
                Bolum_Liste.setAdapter(BolumAdapter);
                // Position 0 holds the stored Bolum code, because doInBackground put it first.
                Bolum_Liste.setSelection(0);
            //SİPARİŞ SATIRLARINI OKUMA
            Siparis_Listem SHD= new Siparis_Listem();
            // Continues start-up by reading the document lines, with ONAYLANAN_RENK as the list
            // background.
            SHD.execute("20",PARAMETRE.SIPARIS_REF_KODU,PARAMETRE.ONAYLANAN_RENK);
        }
        @Override
        protected String doInBackground(String... params) {
            //*** WebService  SORGU İNDE GERİ DÖNÜŞ DATALARI GELIYOR ===============================================================================
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            // Asks for every Isyeri and Bolum code of the firm in one reply; each row's BOLUM
            // field says which list its KODU belongs to.
            Sorgulanacak.addProperty("Sorgu_Tipi","ISYERI_BOLUM");
            Sorgulanacak.addProperty("Firma_Kodu",PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Send_DataBase",PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope FormatKonfigure = new SoapSerializationEnvelope(SoapEnvelope.VER11); FormatKonfigure.dotNet = true; FormatKonfigure.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE Web = new HttpTransportSE(URL);
            //*** WebService  SORGU YAPILACAK RESULTSET TANIMLAMA=============================================================================================
            try {
                Web.call(SOAP_ACTION, FormatKonfigure);
                int a;
                SoapObject Get1 = (SoapObject) FormatKonfigure.getResponse();
                SoapObject Get2a = (SoapObject) Get1.getProperty("diffgram");
                SoapObject Get2b = (SoapObject) Get2a.getProperty("NewDataSet");
                IsyeriData.clear();BolumData.clear();
                // The stored Bolum code goes first and is skipped when it appears in the reply, so
                // it is listed once. With stored "02" and reply codes "01", "02", "03", the list
                // becomes ["02", "01", "03"]. If the call fails before this point, both lists stay
                // empty and the spinners show nothing.
                BolumData.add(PARAMETRE.SIPARIS_BOLUM_KODU.toString());

                for (a = 0; a < Get2b.getPropertyCount(); a++) {
                    SoapObject Get2 = (SoapObject) Get2b.getProperty(a);
                    if (Get2.getProperty("BOLUM").toString().equals("ISYERI")) {IsyeriData.add(Get2.getProperty("KODU").toString());}
                    if (Get2.getProperty("BOLUM").toString().equals("BOLUM")) { if (!Get2.getProperty("KODU").toString().equals(PARAMETRE.SIPARIS_BOLUM_KODU.toString())) { BolumData.add(Get2.getProperty("KODU").toString()); }}
                }
                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu.";
            }
            catch (Exception e) { PARAMETRE.SABIT_MESAJ = e.toString(); }
            return PARAMETRE.SABIT_MESAJ;
        }
    }
    /**
     * Loads stock groups for SIPARIS_ISYERI_KODU into Grup_Sec with "HEPSİ" added first. Attaching
     * the new list lets the group listener run a stock query.
     */
    public class Stokgrubu_Yukle extends AsyncTask<String, String, String> {
        //*** CONF PROPERTIS =====================================================================================================================================================================================
        final String NAMESPACE = "http://www.soapservis.example/";
        final String METHOD_NAME = "Read_HareketBilgi";
        final String SOAP_ACTION = "http://www.soapservis.example/"+METHOD_NAME;
        final String URL = "http://"+ PARAMETRE.SABIT_SUNUCU_IP +"/Service.asmx";
        @Override
        protected void onPreExecute() {
            // A new list for each run. If the call fails, "HEPSİ" is never added, the spinner ends
            // up empty, and the null check in Button_Arama stops searches.
            GrupData = new ArrayList<String>();
            GrupData.clear();
        }
        @Override
        protected void onPostExecute(String RecMesaj) {
            //Spinner ayarlar
            GrupAdapter = new ArrayAdapter<String>(Siparis_Giris_Menu.this, android.R.layout.simple_spinner_item, GrupData);
            GrupAdapter.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
            Grup_Sec.setAdapter(GrupAdapter);
            Grup_Sec.setSelection(0);
            Toast.makeText(Siparis_Giris_Menu.this,"Mesaj Yok.",Toast.LENGTH_SHORT).cancel();
        }
        @Override
        protected String doInBackground(String... params) {
            //*** WebService  SORGU İNDE GERİ DÖNÜŞ DATALARI GELIYOR ===============================================================================
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            Sorgulanacak.addProperty("Sorgu_Tipi","STOK_GRUBU");
            Sorgulanacak.addProperty("Firma_Kodu",PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu",PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Isyeri_Kodu",PARAMETRE.SIPARIS_ISYERI_KODU);
            Sorgulanacak.addProperty("Send_DataBase",PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope FormatKonfigure = new SoapSerializationEnvelope(SoapEnvelope.VER11); FormatKonfigure.dotNet = true; FormatKonfigure.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE Web = new HttpTransportSE(URL);
            //*** WebService  SORGU YAPILACAK RESULTSET TANIMLAMA=============================================================================================
            try {
                Web.call(SOAP_ACTION, FormatKonfigure);
                int a;
                SoapObject Get1 = (SoapObject) FormatKonfigure.getResponse();
                SoapObject Get2a = (SoapObject) Get1.getProperty("diffgram");
                SoapObject Get2b = (SoapObject) Get2a.getProperty("NewDataSet");
                GrupData.clear();
                // "HEPSİ" sits at position 0, which is the entry onPostExecute selects after each
                // load.
                GrupData.add("HEPSİ");
                for (a = 0; a < Get2b.getPropertyCount(); a++) {
                    SoapObject Get2 = (SoapObject) Get2b.getProperty(a);
                    GrupData.add(Get2.getProperty("KODU").toString());
                }
               PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu.";
            }
            catch (Exception e)
            {
                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            return PARAMETRE.SABIT_MESAJ;
        }
    }

    /**
     * Loads the BIRIM_KODU and KAT_SAYI values for one stock reference into two parallel spinners.
     * params[0] is "1" or "2", chosen in the stock list click handler from USER_DEFAULT_BIRIM.
     */
    public class Birim_Yukle extends AsyncTask<String, String, String> {
        //*** CONF PROPERTIS =====================================================================================================================================================================================
        final String NAMESPACE = "http://www.soapservis.example/";
        final String METHOD_NAME = "Read_BirimKodu";
        final String SOAP_ACTION = "http://www.soapservis.example/"+METHOD_NAME;
        final String URL = "http://"+ PARAMETRE.SABIT_SUNUCU_IP +"/Service.asmx";
        @Override
        protected void onPreExecute() {
            BirimData = new ArrayList<String>(); BirimData.clear();
            KatiData = new ArrayList<String>(); KatiData.clear();
        }
        @Override
        protected void onPostExecute(String RecMesaj) {

            //Spinner Birim Seç ayarları
            BirimAdapter = new ArrayAdapter<String>(Siparis_Giris_Menu.this, android.R.layout.simple_spinner_item, BirimData);
            BirimAdapter.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
            Birim_Sec.setAdapter(BirimAdapter);
            // Selecting position 0 makes the Birim_Sec listener copy the first KAT_SAYI into
            // Miktar_Adet, replacing the "1" set by the click handler. An empty reply leaves both
            // spinners empty, and Button_Ekleme then refuses to add.
            Birim_Sec.setSelection(0);

            KatiAdapter = new ArrayAdapter<String>(Siparis_Giris_Menu.this, android.R.layout.simple_spinner_item, KatiData);
            KatiAdapter.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
            Katsayi_Sec.setAdapter(KatiAdapter);
            Katsayi_Sec.setSelection(0);

            Toast.makeText(Siparis_Giris_Menu.this,"Mesaj Yok.",Toast.LENGTH_SHORT).cancel();
        }
        @Override
        protected String doInBackground(String... params) {
            //*** WebService  SORGU İNDE GERİ DÖNÜŞ DATALARI GELIYOR ===============================================================================
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            Sorgulanacak.addProperty("Sorgu_Tipi",params[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu",PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu",PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Stok_Ref",params[1].toString());
            Sorgulanacak.addProperty("Send_DataBase",PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope FormatKonfigure = new SoapSerializationEnvelope(SoapEnvelope.VER11); FormatKonfigure.dotNet = true; FormatKonfigure.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE Web = new HttpTransportSE(URL);
            //*** WebService  SORGU YAPILACAK RESULTSET TANIMLAMA=============================================================================================
            try {
                Web.call(SOAP_ACTION, FormatKonfigure);
                int a;
                SoapObject Get1 = (SoapObject) FormatKonfigure.getResponse();
                SoapObject Get2a = (SoapObject) Get1.getProperty("diffgram");
                SoapObject Get2b = (SoapObject) Get2a.getProperty("NewDataSet");
                for (a = 0; a < Get2b.getPropertyCount(); a++) {
                    SoapObject Get2 = (SoapObject) Get2b.getProperty(a);
                        // Each row adds one entry to both lists, which keeps position i of
                        // Birim_Sec and Katsayi_Sec on the same reply row.
                        BirimData.add(Get2.getProperty("BIRIM_KODU").toString());
                        KatiData.add(Get2.getProperty("KAT_SAYI").toString());
                }
                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu.";
            }
            catch (Exception e)
            {
                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            return PARAMETRE.SABIT_MESAJ;
        }
    }
    //STOK KARTLARI LİSTESİNİN DOLDURULDUĞU YER
    public class Stok_Kartlarim extends AsyncTask<String, String, String> {
        //*** CONF PROPERTIS =====================================================================================================================================================================================
        final String NAMESPACE = "http://www.soapservis.example/"; final String METHOD_NAME = "Read_StokKarti"; final String SOAP_ACTION = "http://www.soapservis.example/"+METHOD_NAME;
        /**
         * Datam belongs to this task instance, unlike the shared DatamK, so each query's rows live
         * only in the adapter built from it.
         */
        final String URL = "http://"+ PARAMETRE.SABIT_SUNUCU_IP +"/Service.asmx"; List<Map<String, String>> Datam = new ArrayList<Map<String, String>>();
        @Override
        protected void onPreExecute() {
            loading = new ProgressDialog(Siparis_Giris_Menu.this); loading.setMessage("Lütfen Bekleyiniz..."); loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);loading.show();loading.setCancelable(false);
            // The footer is shown but its two rows are hidden; Siparis_Listem shows them again.
            Dip_Paneli.setVisibility(View.VISIBLE);
            Dip_Satir1.setVisibility(View.GONE);
            Dip_Satir2.setVisibility(View.GONE);
        }
        @Override
        protected void onPostExecute(String RecMesaj) {
            loading.dismiss();
            Toast.makeText(Siparis_Giris_Menu.this,"Mesaj Yok",Toast.LENGTH_SHORT).cancel();
            //BU SAYFADA LISTVIEW DOLDURURKEN LISTEM ALANLARINA GÖRE SATIRLARI SETEDERİZ
            String[] from = new String[]{"STOK_KODU", "BARKOD_KODU", "STOK_ADI", "BIRIM_FIYATI","INDIRIMLI_FIYATI","STOK_GRUBU","STOK_BAKIYE1","EKLEME_DURUMU","STOK_BAKIYE2","KDV_ORANI","STOK_REF"};
            // from has eleven keys but views has eight ids, so STOK_BAKIYE2, KDV_ORANI and
            // STOK_REF are not displayed; they stay in each row map for the click handler below.
            int[] views = new int[]{R.id.Stok_Kodu, R.id.Barkod_Kodu, R.id.Stok_Adi, R.id.Birim_Fiyati, R.id.Net_Fiyati, R.id.Stok_Grubu, R.id.Stok_Bakiye1, R.id.Ekleme_Durumu};
            final SimpleAdapter ADA = new SimpleAdapter(Siparis_Giris_Menu.this, Datam, R.layout.siparis_stok_liste_satir, from, views);
            Listelerim.setAdapter(ADA);
            // Nerde_Kaldi is the position last tapped, so after a line is added the reloaded list
            // scrolls back to that row. Group changes and Button_Kartlar reset it to 0.
            Listelerim.setSelection(Nerde_Kaldi);
            // doInBackground set SABIT_RENK_SEC to BEKLENEN_RENK, so this list is drawn on that
            // colour.
            Listelerim.setBackgroundColor(Color.parseColor(PARAMETRE.SABIT_RENK_SEC));
            Listelerim.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> Arg0, View Arg1, int Arg2, long Arg3) {
                    // SimpleAdapter.getItem returns the row map built in doInBackground; those
                    // rows are created as HashMap, which this cast relies on.
                    HashMap<String, Object> DataOku = (HashMap<String, Object>)ADA.getItem(Arg2);
                    // Clears quantity and note for a fresh line and sets Miktar_Adet to "1" until
                    // Birim_Yukle replaces it with the first KAT_SAYI.
                    Miktar.setText("" );
                    Satir_Not.setText("" ); Miktar_Adet.setText("1");
                    Nerde_Kaldi=Arg2;
                    Belge_Adedi.setText(Decimal0.format(DatamK.size()));
                    Baslik_Secim="STOK EKLEME";
                    Panel_Adi.setText(Baslik_Secim.toString());
                    PARAMETRE.STOKKARTI_STOK_REF= DataOku.get("STOK_REF").toString();

                    // USER_DEFAULT_BIRIM equal to "ADET" requests query type "1", any other value
                    // type "2"; both use the tapped stock reference.
                    if (PARAMETRE.USER_DEFAULT_BIRIM.equals("ADET")) {
                        //BİRİM DATALARI GETİRME (Default For)
                        Birim_Yukle BRM= new Birim_Yukle();
                        BRM.execute("1",PARAMETRE.STOKKARTI_STOK_REF);
                    }
                    else
                    {
                        //BİRİM DATALARI GETİRME (Listeme İçin)
                        Birim_Yukle BRM= new Birim_Yukle();
                        BRM.execute("2",PARAMETRE.STOKKARTI_STOK_REF);
                    }

                    // -----------------------------------
                    Stok_Kodu.setText(DataOku.get("STOK_KODU").toString().toUpperCase());
                    // Copies the tapped row into the stock card labels. Birim_Fiyati and Kdv_Orani
                    // keep the display format built in doInBackground, which Siparis_Satir_Ekle
                    // strips before sending.
                    Barkod_KoduT.setText(DataOku.get("BARKOD_KODU").toString().toUpperCase());
                    Stok_Adi.setText(DataOku.get("STOK_ADI").toString().toUpperCase());
                    Stok_Grubu.setText(DataOku.get("STOK_GRUBU").toString().toUpperCase().replace("ANYTYPE{}",""));
                    Stok_Bakiye1.setText(DataOku.get("STOK_BAKIYE1").toString());
                    Stok_Bakiye2.setText(DataOku.get("STOK_BAKIYE2").toString());
                    Kdv_Orani.setText(DataOku.get("KDV_ORANI").toString().toUpperCase());
                    Birim_Fiyati.setText(DataOku.get("BIRIM_FIYATI").toString());
                    Indirimli_Fiyati.setText(DataOku.get("INDIRIMLI_FIYATI").toString());
                    Stok_Karti.setVisibility(View.VISIBLE);
                    // The list is emptied and the search panel hidden so only the stock card
                    // shows, then Miktar gets focus with the keyboard forced open.
                    Listelerim.setAdapter(null);
                    Listelerim.setBackgroundColor(Color.parseColor(PARAMETRE.BEKLENEN_RENK));
                    Arama_Paneli.setVisibility(View.GONE);
                    Satir_Not.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
                    Satir_Not.setText("");
                    ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED,InputMethodManager.HIDE_IMPLICIT_ONLY);//SOFT KEYBOARD
                    Miktar.requestFocus();
                }
            });
            // Belge_Adedi shows the number of stock rows here, while Belge_AdediD keeps the number
            // of document lines.
            Belge_Adedi.setText(Decimal0.format(Datam.size()));
            Belge_AdediD.setText(Decimal0.format(DatamK.size()));
            // Uses the first two characters of SIPARIS_ISYERI_KODU as a spinner position, so they
            // must be digits or parseInt throws; with "03..." position 3 is selected. A code
            // shorter than two characters throws as well.
            Isyeri_Liste.setSelection(Integer.parseInt(PARAMETRE.SIPARIS_ISYERI_KODU.substring(0, 2)));
        }
        @Override
        protected String doInBackground(String... params) {
            // Written before the request so that onPostExecute paints the list with BEKLENEN_RENK.
            PARAMETRE.SABIT_RENK_SEC=PARAMETRE.BEKLENEN_RENK;
            //*** WebService  SORGU İNDE GERİ DÖNÜŞ DATALARI GELIYOR ===============================================================================
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            // params are query type, group, search text (sent as Barkod_Kodu) and document
            // reference; SIPARIS_DEPO_KODU from Depo_Yukle is sent as Merkez_Depo.
            Sorgulanacak.addProperty("Sorgu_Tipi",params[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu",PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu",PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Stok_Grubu",params[1].toString());
            Sorgulanacak.addProperty("Barkod_Kodu",params[2].toString());
            Sorgulanacak.addProperty("Siparis_Ref",params[3].toString());
            Sorgulanacak.addProperty("Merkez_Depo",PARAMETRE.SIPARIS_DEPO_KODU);
            Sorgulanacak.addProperty("Send_DataBase",PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope FormatKonfigure = new SoapSerializationEnvelope(SoapEnvelope.VER11); FormatKonfigure.dotNet = true; FormatKonfigure.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE Web = new HttpTransportSE(URL);
            //*** WebService  SORGU YAPILACAK RESULTSET TANIMLAMA=============================================================================================
            try {
                Web.call(SOAP_ACTION, FormatKonfigure);
                SoapObject DataOku = (SoapObject) FormatKonfigure.getResponse();
                SoapObject DataTip = (SoapObject) DataOku.getProperty("diffgram");
                // Datam is cleared only after both DataSet levels have been read, so a failed call
                // adds no rows.
                SoapObject DataSet = (SoapObject) DataTip.getProperty("NewDataSet"); Datam.clear();
                for (int i = 0; i < DataSet.getPropertyCount(); i++) {
                    Map<String, String> datanum = new HashMap<String, String>();
                    SoapObject GetData = (SoapObject) DataSet.getProperty(i);
                    datanum.put("STOK_REF",GetData.getProperty("STOK_REF").toString().toUpperCase());
                    datanum.put("STOK_KODU",GetData.getProperty("STOK_KODU").toString().toUpperCase());
                    datanum.put("BARKOD_KODU",GetData.getProperty("BARKOD_KODU").toString().toUpperCase());
                    datanum.put("STOK_ADI",GetData.getProperty("STOK_ADI").toString().toUpperCase());
                    datanum.put("EKLEME_DURUMU",GetData.getProperty("EKLEME_DURUMU").toString().toUpperCase());
                    datanum.put("STOK_GRUBU",GetData.getProperty("STOK_GRUBU").toString().toUpperCase().replace("ANYTYPE{}",""));
                    // Keeps the characters at positions 2 and 3 of the returned rate text behind
                    // "% ". Text shorter than four characters throws and stops the loop, keeping
                    // the rows added so far.
                    String KdvOrani = "% " + GetData.getProperty("KDV_ORANI").toString().substring(2, 4); datanum.put("KDV_ORANI",KdvOrani);
                    // Balances and prices are parsed as floats and stored already formatted; this
                    // display text is what the click handler copies into the card.
                    datanum.put("STOK_BAKIYE1",(Decimal0.format(Float.parseFloat(GetData.getProperty("STOK_BAKIYE1").toString().toUpperCase()))));
                    datanum.put("STOK_BAKIYE2",(Decimal0.format(Float.parseFloat(GetData.getProperty("STOK_BAKIYE2").toString().toUpperCase()))));
                    datanum.put("BIRIM_FIYATI",(Decimal2.format(Float.parseFloat(GetData.getProperty("BIRIM_FIYATI").toString().toUpperCase()))));
                    datanum.put("INDIRIMLI_FIYATI",(Decimal2.format(Float.parseFloat(GetData.getProperty("INDIRIMLI_FIYATI").toString().toUpperCase()))));
                    Datam.add(datanum);
                }
                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu";
            }
            catch (Exception e) { PARAMETRE.SABIT_MESAJ=e.toString();}
            // Returns null on success and failure alike; errors only reach SABIT_MESAJ, and the
            // list shows whatever rows were parsed before the error.
            return null;
        }
    }
 //SİPARİŞ SATIRLARININ LİSTELENDİĞİ YER (ÇİFT TIKLAMA İLE SATIR SİLME)
    public class Siparis_Listem extends AsyncTask<String, String, String> {
        //*** CONF PROPERTIS =====================================================================================================================================================================================
        final String NAMESPACE = "http://www.soapservis.example/";
        /**
         * Reads the document's lines with query type "20" into the shared DatamK and binds them to
         * the list; a double tap on a line offers to delete it.
         */
        final String METHOD_NAME = "Read_FaturaSiparis";
        final String SOAP_ACTION = "http://www.soapservis.example/"+METHOD_NAME;
        final String URL = "http://"+ PARAMETRE.SABIT_SUNUCU_IP +"/Service.asmx";
         @Override protected void onPreExecute() {
            loading = new ProgressDialog(Siparis_Giris_Menu.this);
            loading.setMessage("Lütfen Bekleyiniz..."); loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);loading.show();loading.setCancelable(false);
             // Shows the footer rows that Stok_Kartlarim hides, and empties the list while
             // loading.
             Dip_Satir1.setVisibility(View.VISIBLE);
             Dip_Satir2.setVisibility(View.VISIBLE);
             Listelerim.setAdapter(null);
        }
        @Override protected void onPostExecute(String RecMesaj) {
            loading.dismiss();
            Toast.makeText(Siparis_Giris_Menu.this,"Mesaj Yok",Toast.LENGTH_SHORT).cancel();
            //BU SAYFADA LISTVIEW DOLDURURKEN SHEDETAY ALANLARINA GÖRE SATIRLARI SETEDERİZ
            String[] from = new String[]{"STOK_KODU", "ISLEM_TARIHI", "STOK_ADI", "MIKTAR", "BIRIM_ADI", "BIRIM_FIYATI","SATIR_TUTARI","REF_KODU"};
            int[] views = new int[]{R.id.Stok_Kodu, R.id.Islem_Tarihi, R.id.Stok_Adi, R.id.Miktar, R.id.Birim_Adi, R.id.Birim_Fiyatı,R.id.Satir_Tutari};
            // Binds DatamK directly; doInBackground refilled it before this runs on the main
            // thread.
            final SimpleAdapter ADA = new SimpleAdapter(Siparis_Giris_Menu.this, DatamK, R.layout.siparis_giris_satir, from, views);
            Listelerim.setAdapter(ADA);
            // ---------------------------------------------
            Listelerim.setBackgroundColor(Color.parseColor(PARAMETRE.SABIT_RENK_SEC));
            Listelerim.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // The counter lives in the listener, so it counts taps on any row of this list.
                // The first tap posts a reset 250 ms later, and a second tap before then opens the
                // delete question. Taps at 0 and 200 ms open it; taps at 0 and 300 ms do not,
                // because the reset at 250 ms makes the second tap count as a first one.
                int i=0;
                @Override
                public void onItemClick(AdapterView<?> Arg0, View Arg1, int Arg2, long Arg3) {
                    HashMap<String, Object> DataOku = (HashMap<String, Object>)ADA.getItem(Arg2);
                    // Stored on every tap, so it holds the reference of the last row tapped.
                    PARAMETRE.SIPARIS_SATIR_REF_KODU= DataOku.get("REF_KODU").toString();
                    i++;
                    final Handler handler = new Handler();
                    Runnable r = new Runnable() {
                        public void run() {
                            i=0;
                        }
                    };
                    if (i==1) {handler.postDelayed(r, 250); }
                    else if (i==2) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Siparis_Giris_Menu.this);
                        alertDialog.setMessage("Satırı Silmek İstediğinizden Emin misiniz?");
                        alertDialog.setIcon(R.mipmap.ic_launcher);
                        alertDialog.setPositiveButton("EVET", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The lock is checked only when the user confirms, using the flag
                                // Siparis_Bilgi last read.
                                if (PARAMETRE.SIPARIS_ELEMAN_ONAY.toString().equals("EVET")) {
                                    Toast.makeText(getApplicationContext(), "Onaylı Belge İşlem Yapılamaz!",Toast.LENGTH_SHORT).show();
                                }
                                else{
                                // Deletes the row of the second tap, because DataOku comes from
                                // the tap that opened the question.
                                Siparis_Satir_Sil bys= new Siparis_Satir_Sil();
                                bys.execute("11",DataOku.get("REF_KODU").toString());
                                }
                            }
                        });

                        alertDialog.setNegativeButton("HAYIR", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        // Resets the counter after showing the question, so the next tap starts a
                        // new pair.
                        alertDialog.show(); i=0;
                    }
                }
            });
            Belge_Adedi.setText(Decimal0.format(DatamK.size()));
            // Continues the chain by reading the header, which refreshes the totals and then the
            // stock groups.
            Siparis_Bilgi SHD= new Siparis_Bilgi();
            SHD.execute("2",PARAMETRE.CARI_HESAP_REF,PARAMETRE.SIPARIS_REF_KODU.toString(),"HEPSİ");
            // Same two-digit position rule as in Stok_Kartlarim: the first two characters of
            // SIPARIS_ISYERI_KODU must be digits.
            Isyeri_Liste.setSelection(Integer.parseInt(PARAMETRE.SIPARIS_ISYERI_KODU.substring(0, 2)));
        }
        @Override protected String doInBackground(String... params) {
            // The colour argument is stored here for onPostExecute, which paints the list with it.
            PARAMETRE.SABIT_RENK_SEC=params[2].toString();
            //*** WebService  SORGU İNDE GERİ DÖNÜŞ DATALARI GELIYOR ===============================================================================
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            Sorgulanacak.addProperty("Sorgu_Tipi",params[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu",PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu",PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Belge_No",params[1].toString());
            Sorgulanacak.addProperty("Send_DataBase",PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope FormatKonfigure = new SoapSerializationEnvelope(SoapEnvelope.VER11); FormatKonfigure.dotNet = true; FormatKonfigure.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE Web = new HttpTransportSE(URL);
            //*** WebService  SORGU YAPILACAK RESULTSET TANIMLAMA=============================================================================================
            try {
                // DatamK is cleared before the call, so after a failed call the list is empty
                // rather than showing the previous lines.
                DatamK.clear();
                Web.call(SOAP_ACTION, FormatKonfigure);
                int a;
                SoapObject Get1 = (SoapObject) FormatKonfigure.getResponse();
                SoapObject Get2a = (SoapObject) Get1.getProperty("diffgram");
                SoapObject Get2b = (SoapObject) Get2a.getProperty("NewDataSet");
                // Each row becomes a map of the columns bound in onPostExecute, plus REF_KODU for
                // deletion; prices are formatted here for display.
                for (a = 0; a < Get2b.getPropertyCount(); a++) {
                    Map<String, String> datanum = new HashMap<String, String>();
                    SoapObject Get2 = (SoapObject) Get2b.getProperty(a);
                    datanum.put("STOK_KODU", Get2.getProperty("STOK_KODU").toString());
                    datanum.put("ISLEM_TARIHI", Get2.getProperty("ISLEM_TARIHI").toString());
                    datanum.put("STOK_ADI", Get2.getProperty("STOK_ADI").toString());
                    datanum.put("MIKTAR", Get2.getProperty("MIKTAR").toString());
                    datanum.put("BIRIM_ADI", Get2.getProperty("BIRIM_ADI").toString());
                    datanum.put("BIRIM_FIYATI", (Decimal2.format(Float.parseFloat(Get2.getProperty("BIRIM_FIYATI").toString()))));
                    datanum.put("SATIR_TUTARI", (Decimal2.format(Float.parseFloat(Get2.getProperty("SATIR_TUTARI").toString()))));
                    datanum.put("REF_KODU", Get2.getProperty("REF_KODU").toString());
                    DatamK.add(datanum);
                }
                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu";
            }
            catch (Exception e) {
                PARAMETRE.SABIT_MESAJ=e.toString();
            }
            // Returns null in all cases; the outcome is kept only in SABIT_MESAJ.
            return null;
        }
    }
}
