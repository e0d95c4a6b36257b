/*
 * Runs a warehouse movement screen: it lists document headers from a SOAP web service, lets the
 * user create, delete and approve them, and passes the chosen one on to DepoFisGirisi_Menu. The
 * menu name in PARAMETRE.SABIT_SECILEN_MENU picks one of two families. One is the bulk transport
 * list, handled by Toplu_Tasima, Read_SevkiyatBilgi and the TTIOZET_* fields; the other is the
 * remaining depot slips, handled by Hareket_Listem, Hareket_Onaylanan and the DHOZET_* fields.
 * Each inner AsyncTask builds a ksoap2 request in doInBackground, and the list tasks turn the .NET
 * DataSet diffgram into row maps that onPostExecute binds to the shared ListView. Selection flows
 * through PARAMETRE: spinner listeners, list taps and tasks write reference codes and header
 * values, and the button handlers read them. A reference code of "0" means nothing is selected,
 * and SABIT_TOPLU_ONAY "EVET" puts approval and the close button into bulk mode.
 */
package com.example.egamobile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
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

/**
 * Views, counters, the progress dialog and the adapters sit in static fields so the listeners and
 * inner task classes can reach them directly. Each onCreate rebinds them to the views of the
 * current layout.
 */
public class Depo_Hareket extends AppCompatActivity {
    private static Context context;
    private static SQLiteDatabase DataBase = null;
    /**
     * PARAMETRE is read for the server address, user codes, colours and the selected menu. It is
     * also written by spinners, list taps and tasks, so whatever they store stays after a task or
     * this screen ends.
     */
    private static Parametreler PARAMETRE = new Parametreler(); //Sabitlere Ulaþmak için Ekliyoruz.
    /**
     * Every task that shows a spinner dialog creates a new one here in onPreExecute and dismisses
     * it in onPostExecute. setCancelable(false) keeps the user from closing it early.
     */
    private static ProgressDialog loading = null;
    /**
     * Set once in onCreate. The handlers call getActiveNetworkInfo on it before each request, and
     * a null result is treated as no connection.
     */
    private static ConnectivityManager Baglanti = null;
    /**
     * Whole-number format with grouping, used for counts and quantities. For example, 1234.0
     * becomes "1,234" in an English locale, because the separator follows the default locale. It
     * rounds half-even, so 2.5 shows as "2".
     */
    private static final DecimalFormat Decimal0 = new DecimalFormat("#,##0");
    private static final DecimalFormat Decimal2 = new DecimalFormat("#,##0.00");
    private static int Hareket_Adedi = 0;
    private static int Kayitlar_Adedi = 0;
    /**
     * Running total of the quantity-like column of the list now shown. Each list task resets it in
     * onPreExecute and adds to it row by row in doInBackground.
     */
    private static int ParcaAdedi = 0;
    private static int BelgeAdedi = 0;
    private static ListView Listelerim;
    private static ImageButton Button_Ekle;
    private static ImageButton Button_Onay;
    private static ImageButton Button_Kapat;
    private static ImageButton Button_FisKaydet;
    private static ImageButton Button_FisCikis;
    private static ImageButton Button_Toplam;
    private static ImageButton Button_Islem;
    private static Button Button_Onaylanan;
    private static Button Button_Bekletinen;
    private static TableRow Orta_Panel;
    private static TableRow Ust2_Panel;
    private static TableRow Durum_Panel;
    private static TableRow Alt_Panel;
    private static TableRow Fis_Ekleme;
    private static TableRow Fis_Panel2;
    private static TableRow Fis_Panel3;
    private static TableRow Fis_Panel4;
    private static TextView Islem_Tarihi;
    private static TextView Belge_Adedi;
    private static TextView Baslik_Adi;
    private static TextView Parca_Adedi;
    private static TextView Hesap_Kodu;
    private static EditText Barkod_Kodu;
    private static EditText Evrak_No;
    private static EditText Kisa_Not;
    private static Spinner Arac_Plaka;
    private static Spinner Depo1_Sec;
    private static Spinner Depo2_Sec;
    private static Spinner Yetki_Kodu1;
    private static Spinner Yetki_Kodu2;
    private static Spinner Birim_Sec;
    private static Spinner Rota_Sec;
    /**
     * Spinner data and adapters are rebuilt on every run of Kisileri_Yukle and Depo_Yukle. New
     * lists are created in onPreExecute, filled in doInBackground and wrapped in new adapters in
     * onPostExecute.
     */
    private static ArrayAdapter<String> AracAdapter;
    List<String> AracData;
    private static ArrayAdapter<String> DepoAdapter;
    List<String> DepoData;
    private static ArrayAdapter<String> BirimAdapter;
    List<String> BirimData;
    private static ArrayAdapter<String> Yetki1Adapter;
    List<String> Yetki1Data;
    private static ArrayAdapter<String> Yetki2Adapter;
    List<String> Yetki2Data;
    private static ArrayAdapter<String> RotaAdapter;
    List<String> RotaData;

    @Override //Geri tuşunu devre dışı bırakır.
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is consumed. The screen is left through Button_Kapat or Button_Islem,
        // which start another activity and finish this one.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Binds every view, sets the input rules, loads the pending list for the current menu and then
     * wires all listeners. The first list loads only if a network is active when the screen opens.
     */
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.depo_hareket);
        Listelerim = findViewById(R.id.Listem);
        Fis_Ekleme = findViewById(R.id.Fis_Ekleme);
        Ust2_Panel = findViewById(R.id.Ust2_Panel);
        Orta_Panel = findViewById(R.id.Orta_Panel);
        Alt_Panel = findViewById(R.id.Alt_Panel);
        Durum_Panel = findViewById(R.id.Durum_Panel);
        Fis_Panel2 = findViewById(R.id.Fis_Panel2);
        Fis_Panel3 = findViewById(R.id.Fis_Panel3);
        Fis_Panel4 = findViewById(R.id.Fis_Panel4);
        Button_Bekletinen = findViewById(R.id.Button_Bekletilen);
        Button_Onaylanan = findViewById(R.id.Button_Onaylanan);
        Button_Toplam = findViewById(R.id.Button_Toplam);
        Button_Ekle = findViewById(R.id.Button_Ekle);
        Button_Onay = findViewById(R.id.Button_Onay);
        Button_FisKaydet = findViewById(R.id.Button_FisKaydet);
        Button_FisCikis = findViewById(R.id.Button_FisCikis);
        Button_Kapat = findViewById(R.id.Button_Kapat);
        Button_Islem = findViewById(R.id.Button_Islem);
        Barkod_Kodu = findViewById(R.id.Barkod_Kodu);
        Evrak_No = findViewById(R.id.Evrak_No);
        Kisa_Not = findViewById(R.id.Kisa_Not);
        Islem_Tarihi = findViewById(R.id.Islem_Tarihi);
        Belge_Adedi = findViewById(R.id.Belge_Adedi);
        Parca_Adedi = findViewById(R.id.Parca_Adedi);
        Baslik_Adi = findViewById(R.id.Baslik_Adi);
        Hesap_Kodu = findViewById(R.id.Hesap_Kodu);
        Birim_Sec = findViewById(R.id.Birim_Sec);
        Depo1_Sec = findViewById(R.id.Depo1_Sec);
        Depo2_Sec = findViewById(R.id.Depo2_Sec);
        Rota_Sec = findViewById(R.id.Rota_Sec);
        Arac_Plaka = findViewById(R.id.Arac_Sec);
        Yetki_Kodu1 = findViewById(R.id.Yetki_Kodu1);
        Yetki_Kodu2 = findViewById(R.id.Yetki_Kodu2);
        Baslik_Adi.setText(PARAMETRE.SABIT_SECILEN_MENU); //Baþlýk Adýný Seçilen Menü'den alýyoruz.
        Hesap_Kodu.setText(PARAMETRE.USER_HESAP_KODU);
        // White text marks the active tab. The pending tab starts active, to match the pending
        // list loaded below.
        Button_Bekletinen.setTextColor(Color.WHITE);
        // The entry panel stays hidden until Button_Ekle opens it and Button_FisCikis or a saved
        // header closes it again.
        Fis_Ekleme.setVisibility(View.GONE);
        Islem_Tarihi.setText(PARAMETRE.SABIT_BU_GUN);
        Islem_Tarihi.setEnabled(false);
        // AllCaps upper-cases letters as they are typed. The click handler still upper-cases the
        // text again before sending it.
        Barkod_Kodu.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        Barkod_Kodu.requestFocus();
        Kisa_Not.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        // setFilters replaces the whole filter array, so the 16-character cap set here is the only
        // length limit on the document number.
        Evrak_No.setFilters(new InputFilter[] {new InputFilter.AllCaps(),new InputFilter.LengthFilter(16)});
        // Keeps the soft keyboard hidden when the screen opens, even though Barkod_Kodu holds
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Baglanti = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = Baglanti.getActiveNetworkInfo();
        // Without a network no list is requested, and the list stays empty until a tab or button
        // that loads one is pressed.
        if (activeNetwork == null) {
            Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();
        } else {
            // The transport menu loads trip headers and every other menu loads depot slips. Both
            // get five arguments: query type, menu name, account code, approval flag and list
            // colour. "HAYIR" with BEKLENEN_RENK is the pending view; "EVET" with ONAYLANAN_RENK
            // is used by the approved tab.
            if (PARAMETRE.SABIT_SECILEN_MENU.equals("TOPLU TAŞIMA LİSTESİ")) {
                Button_Onay.setEnabled(true);
                Toplu_Tasima Yukle = new Toplu_Tasima();
                Yukle.execute("DEPO HAREKETOZT",PARAMETRE.SABIT_SECILEN_MENU,PARAMETRE.USER_HESAP_KODU,"HAYIR",PARAMETRE.BEKLENEN_RENK);
            }else {
                Button_Onay.setEnabled(true);
                Hareket_Listem Yukle = new Hareket_Listem();
                Yukle.execute("DEPO HAREKETOZT", PARAMETRE.SABIT_SECILEN_MENU, PARAMETRE.USER_HESAP_KODU, "HAYIR", PARAMETRE.BEKLENEN_RENK);
            }
        }
        // Tapping the barcode field looks up its text. The transport menu fetches shipment lines
        // for that invoice number. Other menus reload the approved movements, which
        // Hareket_Onaylanan filters by this same field text.
        Barkod_Kodu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                // An empty field starts no request.
                if (Barkod_Kodu.getText().toString().equals("")) {
                    Toast.makeText(Depo_Hareket.this, "Fatura Okunmadı.", Toast.LENGTH_SHORT).cancel();
                } else {
                    if (Baglanti.getActiveNetworkInfo() == null) {
                        Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();
                    } else {
                        if (PARAMETRE.SABIT_SECILEN_MENU.equals("TOPLU TAŞIMA LİSTESİ")) {
                            Read_SevkiyatBilgi Listem = new Read_SevkiyatBilgi();
                            // Arguments are query type "1", the upper-cased invoice number and a
                            // fixed list background colour. Read_SevkiyatBilgi clears the field
                            // once its result arrives.
                            Listem.execute("1", Barkod_Kodu.getText().toString().toUpperCase(),"#C2CADF");
                        }else {
                            Hareket_Onaylanan Listem = new Hareket_Onaylanan();
                            Listem.execute(PARAMETRE.BEKLENEN_RENK);
                            Toast.makeText(Depo_Hareket.this, "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).cancel();
                        }
                    }
                }
            }
        });
        // Each spinner listener copies the chosen label into PARAMETRE. For the transport menu,
        // Button_FisKaydet sends these fields. Other menus read the spinners directly, except for
        // the unit, which comes from DHOZET_BIRIM_SEC.
        Depo1_Sec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected (AdapterView<?> parent, View view, int position, long id) {
                // One depot spinner feeds both the slip depot and the trip depot fields, so the
                // same control serves both menu families.
                PARAMETRE.DHOZET_DEPO_KODU = parent.getItemAtPosition(position).toString();
                PARAMETRE.TTIOZET_DEPO_KODU = parent.getItemAtPosition(position).toString();
            }
            @Override
            public void onNothingSelected (AdapterView<?> adapterView) {
            }
        });
        Depo2_Sec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected (AdapterView<?> parent, View view, int position, long id) {
                PARAMETRE.DHOZET_GIRIS_DEPO = parent.getItemAtPosition(position).toString();
            }
            @Override
            public void onNothingSelected (AdapterView<?> adapterView) {
            }
        });
        // The first person spinner is the loader code for slips and the driver name for transport
        // trips.
        Yetki_Kodu1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected (AdapterView<?> parent, View view, int position, long id) {
                PARAMETRE.DHOZET_YUKLEYICI_KODU = parent.getItemAtPosition(position).toString();
                PARAMETRE.TTIOZET_SOFOR_ADI = parent.getItemAtPosition(position).toString();
            }
            @Override
            public void onNothingSelected (AdapterView<?> adapterView) {
            }
        });
        Yetki_Kodu2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected (AdapterView<?> parent, View view, int position, long id) {
                PARAMETRE.TTIOZET_YARDIMCI_ADI = parent.getItemAtPosition(position).toString();
            }
            @Override
            public void onNothingSelected (AdapterView<?> adapterView) {
            }
        });
        Arac_Plaka.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected (AdapterView<?> parent, View view, int position, long id) {
                PARAMETRE.TTIOZET_ARAC_PLAKA = parent.getItemAtPosition(position).toString();
            }
            @Override
            public void onNothingSelected (AdapterView<?> adapterView) {
            }
        });
        // The unit or status label stored here is what the slip branch of Button_FisKaydet sends
        // as the unit.
        Birim_Sec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected (AdapterView<?> parent, View view, int position, long id) {
                PARAMETRE.DHOZET_BIRIM_SEC = parent.getItemAtPosition(position).toString();
            }
            @Override
            public void onNothingSelected (AdapterView<?> adapterView) {
            }
        });
        Rota_Sec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected (AdapterView<?> parent, View view, int position, long id) {
                PARAMETRE.TTIOZET_RUT_KODU = parent.getItemAtPosition(position).toString();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // Saves a new header. The checks run in order: document number and network, then that both
        // required spinners have a selection, then the menu-specific placeholder checks. Only then
        // does Hareket_Ekle start.
        Button_FisKaydet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                // Either an empty document number or a missing network shows the same empty-number
                // message.
                if (Evrak_No.getText().toString().equals("") || Baglanti.getActiveNetworkInfo() == null) {
                    Toast.makeText(getApplication(), "Evrak No Boş Girilemez.", Toast.LENGTH_SHORT).show();
                } else if (Depo1_Sec.getSelectedItem() == null || Yetki_Kodu1.getSelectedItem() == null) {
                    Toast.makeText(getApplication(), "Seçim Yapmadınız", Toast.LENGTH_SHORT).show();
                } else {
                    if (PARAMETRE.SABIT_SECILEN_MENU.equals("TOPLU TAŞIMA LİSTESİ")) {
                        // The prompt entries that Kisileri_Yukle puts at index 0 count as no
                        // choice. A transport trip needs a real driver, helper and plate.
                        if (Yetki_Kodu1.getSelectedItem().toString().equals("SORUMLU SEÇ") || Yetki_Kodu2.getSelectedItem().toString().equals("DESTEK KİŞİ") || Arac_Plaka.getSelectedItem().toString().equals("PLAKA SEÇ")) {
                            Toast.makeText(getApplication(), "Bilgiler Eksiksiz Girilmeli.", Toast.LENGTH_SHORT).show();
                        } else {
                            Hareket_Ekle Ekle = new Hareket_Ekle();
                            // Transport argument order is query type, depot twice (main and
                            // physical), driver, helper, plate, unit or status, and route.
                            // Hareket_Ekle cuts both depot arguments to their first two
                            // characters.
                            Ekle.execute("2",PARAMETRE.TTIOZET_DEPO_KODU,PARAMETRE.TTIOZET_DEPO_KODU,PARAMETRE.TTIOZET_SOFOR_ADI,PARAMETRE.TTIOZET_YARDIMCI_ADI,PARAMETRE.TTIOZET_ARAC_PLAKA,Birim_Sec.getSelectedItem().toString(),PARAMETRE.TTIOZET_RUT_KODU);
                        }
                    }else {
                        // Only the exit slip insists on a responsible person. Other slip types
                        // accept the prompt entry and pass it on as the loader code.
                        if (Yetki_Kodu1.getSelectedItem().toString().equals("SORUMLU SEÇ") && PARAMETRE.SABIT_SECILEN_MENU.equals("DEPO ÇIKIŞ FİŞİ")) {
                            Toast.makeText(getApplication(), "Sorumlu Kişi Seçmediniz.", Toast.LENGTH_SHORT).show();
                        } else {
                            Hareket_Ekle Ekle = new Hareket_Ekle();
                            // The slip argument order matches the transport call, with helper,
                            // plate and route sent empty.
                            Ekle.execute("1", Depo1_Sec.getSelectedItem().toString(), Depo2_Sec.getSelectedItem().toString(), Yetki_Kodu1.getSelectedItem().toString(), "", "", PARAMETRE.DHOZET_BIRIM_SEC,"");
                        }
                    }
                }
            }
        });
        // Opens the new-header panel. It blocks approve and close, starts the person and depot
        // lookups, then arranges the panel for the current menu. The lookups finish after this
        // handler returns. So the setSelection calls below act on the adapters the spinners hold
        // now, and Depo_Yukle's onPostExecute sets the final selections later.
        Button_Ekle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                Button_Onay.setEnabled(false);
                Button_Kapat.setEnabled(false);
                // AsyncTask.execute uses the shared serial executor, so this lookup, Depo_Yukle
                // and Toplu_TasimaNo run one after another in the order they are started.
                Kisileri_Yukle Ara = new Kisileri_Yukle();
                Ara.execute("ARAC");
                Depo_Yukle Veri = new Depo_Yukle();
                Veri.execute("DEPO");
                Evrak_No.setText("");
                Evrak_No.requestFocus();
                Fis_Ekleme.setVisibility(View.VISIBLE);  //Fiþ Ekleme Paneli Açýlýyor
                Durum_Panel.setVisibility(View.GONE);    //Durum Paneli Kapanýyor
                Ust2_Panel.setVisibility(View.GONE);     //Üst2 Panel Kapanýyor
                Alt_Panel.setEnabled(false);              //Alt Panel Kapanýyor
                if (PARAMETRE.SABIT_SECILEN_MENU.equals("DEPOLAR ARASI TRANSFER")) {
                    Depo1_Sec.setSelection(0);
                    // The target depot defaults to the entry after the source. For example, source
                    // at index 0 gives target at index 1.
                    Depo2_Sec.setSelection(Depo1_Sec.getSelectedItemPosition() + 1);
                    Depo2_Sec.setVisibility(View.VISIBLE);
                    Fis_Panel2.setVisibility(View.GONE);
                    Fis_Panel4.setVisibility(View.GONE);
                    Depo2_Sec.setEnabled(true);
                }  //Depolar Arasý Transfer Için Ayarlamalar
                if (PARAMETRE.SABIT_SECILEN_MENU.equals("TOPLU TAŞIMA LİSTESİ")) {
                    // Fetches the next transport document number into Evrak_No. The field is then
                    // locked so that number is used as is, and the cursor moves to the short note.
                    Toplu_TasimaNo Veri2 = new Toplu_TasimaNo();
                    Veri2.execute("3");
                    Birim_Sec.setVisibility(View.VISIBLE);
                    Kisa_Not.requestFocus();
                    Evrak_No.setEnabled(false);
                    Depo2_Sec.setEnabled(false);
                }
                // Entry, count and balance-check slips involve one depot, so the target copies the
                // source and is locked.
                if (PARAMETRE.SABIT_SECILEN_MENU.equals("DEPO GİRİŞ FİŞİ") | PARAMETRE.SABIT_SECILEN_MENU.equals("DEPO SAYIM FİŞİ") | PARAMETRE.SABIT_SECILEN_MENU.equals("STOK BAKİYE KONTROLLÜ")) {
                    Depo1_Sec.setSelection(0);
                    Depo2_Sec.setSelection(Depo1_Sec.getSelectedItemPosition());
                    Fis_Panel2.setVisibility(View.GONE);
                    Fis_Panel4.setVisibility(View.GONE);
                    Depo2_Sec.setEnabled(false);
                }  //Giriþ-Sayým ve Stok Bakiye Kontrolü için Ayarlamalar
                if (PARAMETRE.SABIT_SECILEN_MENU.equals("İADE GİRİŞİ FİŞİ")) {
                    // Return slips start on the second depot entry (index 1) and hide the helper
                    // spinner. Depo_Yukle later applies the same index.
                    Depo1_Sec.setSelection(1);
                    Depo2_Sec.setSelection(Depo1_Sec.getSelectedItemPosition());
                    Fis_Panel2.setVisibility(View.GONE);
                    Yetki_Kodu2.setVisibility(View.GONE);
                    Depo2_Sec.setEnabled(false);
                }  //Ýade Giriþ Fisi için ayarlamalar
                // Exit slips use the first depot for both source and target. Only the responsible
                // person is shown, and Button_FisKaydet requires it.
                if (PARAMETRE.SABIT_SECILEN_MENU.equals("DEPO ÇIKIŞ FİŞİ")) {
                    Depo1_Sec.setSelection(0);
                    Depo2_Sec.setSelection(Depo1_Sec.getSelectedItemPosition());
                    Fis_Panel2.setVisibility(View.GONE);
                    Yetki_Kodu2.setVisibility(View.GONE);
                    Depo2_Sec.setEnabled(false);
                }//Depo Çýkýþ Fisi için ayarlamalar
            }
        });
        // Leaves the entry panel without saving and re-enables approve and close. Panel changes
        // made by Button_Ekle for a menu, such as the hidden Fis_Panel2, stay as they were.
        Button_FisCikis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                Button_Onay.setEnabled(true);
                Button_Kapat.setEnabled(true);
                Durum_Panel.setVisibility(View.VISIBLE);
                Fis_Ekleme.setVisibility(View.GONE);  //Fiþ Ekleme Paneli Kapanýyor
                Ust2_Panel.setVisibility(View.VISIBLE);     //Üst2 Panel Açýlýyor
            }
        });
        // Opens the detail screen only when a slip or a trip is selected. The list tasks reset
        // both reference codes to "0" on every reload, so a selection from an earlier list does
        // not count.
        Button_Islem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                if (PARAMETRE.DHOZET_REF_KODU.toString().equals("0") && PARAMETRE.TTIOZET_REF_KODU.toString().equals("0")) {
                    Toast.makeText(Depo_Hareket.this, "Her Hangi Bir Fiş Seçmediniz!", Toast.LENGTH_SHORT).show();
                }else {
                    startActivity(new Intent(getApplicationContext(), DepoFisGirisi_Menu.class));
                    finish();
                }
            }
        });
        // Outside bulk mode this returns to the main menu. In bulk mode, entered through
        // Button_Toplam, it reloads the pending list instead. That list task sets SABIT_TOPLU_ONAY
        // back to "HAYIR", so a second press leaves the screen.
        Button_Kapat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                if (Baglanti.getActiveNetworkInfo() == null) {
                    Toast.makeText(Depo_Hareket.this, "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();
                }else {
                    if (PARAMETRE.SABIT_TOPLU_ONAY.equals("HAYIR")) {
                        startActivity(new Intent(getApplicationContext(), Ana_Menu.class));
                        finish();
                    }else {
                        if (PARAMETRE.SABIT_SECILEN_MENU.equals("TOPLU TAŞIMA LİSTESİ")) {
                            Toplu_Tasima Listem = new Toplu_Tasima();
                            Listem.execute("DEPO HAREKETOZT",PARAMETRE.SABIT_SECILEN_MENU,PARAMETRE.USER_HESAP_KODU,"HAYIR",PARAMETRE.BEKLENEN_RENK);
                        }
                        else {
                            Hareket_Listem Listem = new Hareket_Listem();
                            Listem.execute("DEPO HAREKETOZT",PARAMETRE.SABIT_SECILEN_MENU,PARAMETRE.USER_HESAP_KODU,"HAYIR",PARAMETRE.BEKLENEN_RENK);
                        }
                    }
                }
            }
        });
        // Asks for confirmation, then approves either the selected document or, in bulk mode, all
        // pending documents of this account.
        Button_Onay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                // Approval is refused outright for this USER_SQL_GEN value.
                if (PARAMETRE.USER_SQL_GEN.toString().equals("NEYTEK")) {
                    Toast.makeText(Depo_Hareket.this, "Onaylama İşlemi Yapılamaz!", Toast.LENGTH_SHORT).show();
                }else {
                    // A selection is needed only outside bulk mode. With both reference codes at
                    // "0" and bulk mode off, there is nothing to approve.
                    if (PARAMETRE.DHOZET_REF_KODU.equals("0") && PARAMETRE.TTIOZET_REF_KODU.equals("0") && PARAMETRE.SABIT_TOPLU_ONAY.equals("HAYIR")) {
                        Toast.makeText(Depo_Hareket.this, "Her Hangi Bir Fiş Seçmediniz!", Toast.LENGTH_SHORT).show();
                    }else {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Depo_Hareket.this);
                        if (PARAMETRE.SABIT_TOPLU_ONAY.equals("HAYIR")) {
                            alertDialog.setMessage("Seçilen Belgeyi Onaylamak İstediğinizden Emin misiniz?");
                        }else {
                            alertDialog.setMessage("Toplu Onay Yapmak İstediğinizden Emin misiniz?");
                        }
                        alertDialog.setIcon(R.mipmap.ic_launcher);
                        // The query type differs for transport and slip menus and for single and
                        // bulk approval. A single approval sends the selected reference code,
                        // while a bulk approval sends the user account code.
                        alertDialog.setPositiveButton("EVET", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick (DialogInterface dialog, int which) {
                                if (PARAMETRE.SABIT_SECILEN_MENU.equals("TOPLU TAŞIMA LİSTESİ")) {
                                    if (PARAMETRE.SABIT_TOPLU_ONAY.equals("HAYIR")) {
                                        Onaylama_Unitesi Onaylama = new Onaylama_Unitesi();
                                        Onaylama.execute("2", PARAMETRE.TTIOZET_REF_KODU);
                                    }else {
                                        Onaylama_Unitesi Onaylama = new Onaylama_Unitesi();
                                        Onaylama.execute("20", PARAMETRE.USER_HESAP_KODU);
                                    }
                                } else {
                                    if (PARAMETRE.SABIT_TOPLU_ONAY.equals("HAYIR")) {
                                        Onaylama_Unitesi Onaylama = new Onaylama_Unitesi();
                                        Onaylama.execute("1", PARAMETRE.DHOZET_REF_KODU);
                                    }else {
                                        Onaylama_Unitesi Onaylama = new Onaylama_Unitesi();
                                        Onaylama.execute("10", PARAMETRE.USER_HESAP_KODU);
                                    }
                                }
                            }
                        });
                        alertDialog.setNegativeButton("HAYIR", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick (DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        alertDialog.show();
                    }
                }
            }
        });
        // Pending tab: it enables approval, shows the totals button and reloads the unapproved
        // list. The list task hides the totals button again if fewer than two rows arrive.
        Button_Bekletinen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                if (Baglanti.getActiveNetworkInfo() == null) {
                    Toast.makeText(Depo_Hareket.this, "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();
                }else {
                    Button_Onay.setEnabled(true);
                    Button_Toplam.setVisibility(View.VISIBLE);
                    Button_Bekletinen.setTextColor(Color.WHITE);
                    Button_Onaylanan.setTextColor(Color.BLACK);
                    if (PARAMETRE.SABIT_SECILEN_MENU.equals("TOPLU TAŞIMA LİSTESİ")) {
                        Toplu_Tasima Listem = new Toplu_Tasima();
                        Listem.execute("DEPO HAREKETOZT",PARAMETRE.SABIT_SECILEN_MENU,PARAMETRE.USER_HESAP_KODU,"HAYIR",PARAMETRE.BEKLENEN_RENK);
                    }
                    else {
                        Hareket_Listem Liste = new Hareket_Listem();
                        Liste.execute("DEPO HAREKETOZT",PARAMETRE.SABIT_SECILEN_MENU,PARAMETRE.USER_HESAP_KODU,"HAYIR",PARAMETRE.BEKLENEN_RENK);
                    }
                }
            }
        });
        // Approved tab: approval is disabled and the totals button hidden. Transport menus reload
        // trips with flag "EVET". Other menus use Hareket_Onaylanan, which filters by the text
        // currently in Barkod_Kodu.
        Button_Onaylanan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                if (Baglanti.getActiveNetworkInfo() == null) {
                    Toast.makeText(Depo_Hareket.this, "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();
                } else {
                    Button_Onay.setEnabled(false);
                    Button_Toplam.setVisibility(View.GONE);
                    Button_Onaylanan.setTextColor(Color.WHITE);
                    Button_Bekletinen.setTextColor(Color.BLACK);
                    if (PARAMETRE.SABIT_SECILEN_MENU.equals("TOPLU TAŞIMA LİSTESİ")) {
                        Toplu_Tasima Listem = new Toplu_Tasima();
                        Listem.execute("DEPO HAREKETOZT",PARAMETRE.SABIT_SECILEN_MENU,PARAMETRE.USER_HESAP_KODU,"EVET",PARAMETRE.ONAYLANAN_RENK);
                    }
                    else {
                        Hareket_Onaylanan Listem = new Hareket_Onaylanan();
                        Listem.execute(PARAMETRE.ONAYLANAN_RENK);
                    }
                }
            }
        });
        // Shows summed stock lines for the pending documents and turns on bulk mode. The transport
        // menu sends query type "2" with an empty slip type; the others send "3" with the menu
        // name.
        Button_Toplam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                if (Baglanti.getActiveNetworkInfo() == null) {
                    Toast.makeText(Depo_Hareket.this, "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();
                }else {
                    if (PARAMETRE.SABIT_SECILEN_MENU.equals("TOPLU TAŞIMA LİSTESİ")) {
                        Hareket_Toplam Listem = new Hareket_Toplam();
                        Listem.execute("2",
                                "",
                                PARAMETRE.USER_HESAP_KODU,
                                PARAMETRE.ONAYLANAN_RENK);
                    }
                    else {
                        Hareket_Toplam Listem = new Hareket_Toplam();
                        Listem.execute("3",
                                PARAMETRE.SABIT_SECILEN_MENU,
                                PARAMETRE.USER_HESAP_KODU,
                                PARAMETRE.ONAYLANAN_RENK);
                    }
                }
            }
        });
    }
    /**
     * Loads depot choices and the fixed unit or status choices for the entry panel. onPreExecute
     * builds the unit list on the UI thread, doInBackground adds depot labels from the service,
     * and onPostExecute installs both adapters and picks the default selections.
     */
    public class Depo_Yukle extends AsyncTask<String, String, String> {
        final String NAMESPACE = "http://www.sample-vendor.example/";
        final String METHOD_NAME = "Read_HareketBilgi";
        final String SOAP_ACTION = "http://www.sample-vendor.example/Read_HareketBilgi";
        /**
         * The URL is built when the task object is created, so it uses the server address
         * PARAMETRE holds at that moment. The same holds for every task below.
         */
        final String URL = "http://"+PARAMETRE.SABIT_SUNUCU_IP+"/Service.asmx";

        @Override
        protected void onPreExecute() {
            // New lists are created on each run. The old adapters keep their own lists, so a
            // spinner shows the new data only once onPostExecute sets the new adapter.
            DepoData = new ArrayList<>();
            BirimData = new ArrayList<>();
            if (PARAMETRE.SABIT_SECILEN_MENU.equals("TOPLU TAŞIMA LİSTESİ")) {
                DepoData.clear();
                BirimData.clear();
                // Transport trips choose a status, while other slips choose a unit. Index 1
                // matters later, because ADET sits at index 1 and default-unit code selects it by
                // position.
                BirimData.add("AKTIF");
                BirimData.add("DIGER");
            }
            else {
                DepoData.clear();
                BirimData.clear();
                BirimData.add("SEÇMELİ");
                BirimData.add("ADET");
                BirimData.add("KOLİ");
            }
        }
        @Override
        protected void onPostExecute(String RecMesaj) {
            // One adapter backs both depot spinners, so they list the same depots in the same
            // order. The index-based defaults here and in Button_Ekle rely on that.
            DepoAdapter= new ArrayAdapter<>(Depo_Hareket.this, android.R.layout.simple_spinner_item, DepoData);
            DepoAdapter.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
            Depo1_Sec.setAdapter(DepoAdapter);
            Depo2_Sec.setAdapter(DepoAdapter);
            BirimAdapter= new ArrayAdapter<>(Depo_Hareket.this, android.R.layout.simple_spinner_item, BirimData);
            BirimAdapter.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
            Birim_Sec.setAdapter(BirimAdapter);
            // Selections are applied in sequence and the last call wins. The unit starts at 0,
            // moves to 1 if the user's default unit is ADET, is forced to 1 for return and
            // balance-check slips, and is forced to 0 for transport. For example, a return slip
            // with default unit KOLİ ends on depot 1 and unit ADET.
            Birim_Sec.setSelection(0);
            if (PARAMETRE.USER_DEFAULT_BIRIM.equals("ADET")){Birim_Sec.setSelection(1);}else{Birim_Sec.setSelection(0);}
            if (PARAMETRE.SABIT_SECILEN_MENU.equals("İADE GİRİŞİ FİŞİ") | PARAMETRE.SABIT_SECILEN_MENU.equals("STOK BAKİYE KONTROLLÜ")) {
                Depo1_Sec.setSelection(1); Birim_Sec.setSelection(1);
            }else{Depo1_Sec.setSelection(0);}
            // Only transfers preselect a different target depot (index 1). All other menus start
            // the target on index 0.
            if (PARAMETRE.SABIT_SECILEN_MENU.equals("DEPOLAR ARASI TRANSFER")) {
                Depo2_Sec.setSelection(1);
            }else{Depo2_Sec.setSelection(0);}
            if (PARAMETRE.SABIT_SECILEN_MENU.equals("TOPLU TAŞIMA LİSTESİ")) {
                Birim_Sec.setSelection(0);
            }
            else {Toast.makeText(Depo_Hareket.this, "Mesaj Yok.", Toast.LENGTH_SHORT).cancel();}
            Toast.makeText(Depo_Hareket.this, "Mesaj Yok.", Toast.LENGTH_SHORT).cancel();
        }
        @Override
        protected String doInBackground(String... params) {
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            // Servis fonksiyonuna gerekli parametreleri gönderiyoruz.
            Sorgulanacak.addProperty("Sorgu_Tipi", "DEPO");
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Isyeri_Kodu", PARAMETRE.USER_ISYERI_KODU);
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope Gonderilecek = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            Gonderilecek.dotNet = true;
            Gonderilecek.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE GonderAl = new HttpTransportSE(URL);
            try {
                GonderAl.call(SOAP_ACTION, Gonderilecek);
                // The .NET DataSet reply nests rows as response, then diffgram, then NewDataSet,
                // then one SoapObject per row. A missing level makes getProperty throw, and the
                // catch below handles it.
                SoapObject Response = (SoapObject) Gonderilecek.getResponse();
                SoapObject diffGram = (SoapObject) Response.getProperty("diffgram");
                SoapObject DataTip = (SoapObject) diffGram.getProperty("NewDataSet");
                for (int j = 0; j < DataTip.getPropertyCount(); j++) {
                    SoapObject GetData = (SoapObject) DataTip.getProperty(j);
                    // Only rows tagged DEPO become choices, labelled "CODE - NAME". Hareket_Ekle
                    // later sends just the start of this label as the depot code.
                    if (GetData.getProperty("BOLUM_KODU").toString().equals("DEPO")) {
                        DepoData.add(GetData.getProperty("CODE").toString() + " - " + GetData.getProperty("NAME").toString());
                    }
                }
                // onPostExecute ignores the returned message. On failure the depot list just stays
                // empty, and Button_FisKaydet then stops at its selection check.
                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu.";
            } catch (Exception e) {
                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            return PARAMETRE.SABIT_MESAJ;
        }
    }
    /**
     * Loads plates, responsible persons, helpers and routes for the entry panel from one ARAC
     * query. It sorts the rows into four lists by their BOLUM_KODU tag.
     */
    public class Kisileri_Yukle extends AsyncTask<String, String, String> {
        final String NAMESPACE = "http://www.sample-vendor.example/";
        final String METHOD_NAME = "Read_HareketBilgi";
        final String SOAP_ACTION = "http://www.sample-vendor.example/Read_HareketBilgi";
        final String URL = "http://"+PARAMETRE.SABIT_SUNUCU_IP+"/Service.asmx";
        @Override
        protected void onPreExecute() {
            AracData = new ArrayList<>();
            Yetki1Data = new ArrayList<>();
            Yetki2Data = new ArrayList<>();
            RotaData = new ArrayList<>();
        }
        @Override
        protected void onPostExecute(String RecMesaj) {
            AracAdapter= new ArrayAdapter<>(Depo_Hareket.this, android.R.layout.simple_spinner_item, AracData);
            AracAdapter.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
            // Each spinner starts on index 0, which holds the prompt entry after a successful
            // load, so the transport checks in Button_FisKaydet need an explicit choice.
            Arac_Plaka.setAdapter(AracAdapter); Arac_Plaka.setSelection(0);
            Yetki1Adapter= new ArrayAdapter<>(Depo_Hareket.this, android.R.layout.simple_spinner_item, Yetki1Data);
            Yetki1Adapter.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
            Yetki_Kodu1.setAdapter(Yetki1Adapter); Yetki_Kodu1.setSelection(0);
            Yetki2Adapter= new ArrayAdapter<>(Depo_Hareket.this, android.R.layout.simple_spinner_item, Yetki2Data);
            Yetki2Adapter.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
            Yetki_Kodu2.setAdapter(Yetki2Adapter); Yetki_Kodu2.setSelection(0);
            RotaAdapter= new ArrayAdapter<>(Depo_Hareket.this, android.R.layout.simple_spinner_item, RotaData);
            RotaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
            Rota_Sec.setAdapter(RotaAdapter); Rota_Sec.setSelection(0);
            Toast.makeText(Depo_Hareket.this, "Mesaj Yok.", Toast.LENGTH_SHORT).cancel();
        }
        @Override
        protected String doInBackground(String... params) {
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            // Servis fonksiyonuna gerekli parametreleri gönderiyoruz.
            Sorgulanacak.addProperty("Sorgu_Tipi", "ARAC");
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            // Isyeri_Kodu carries the accounting code here, while Depo_Yukle sends the workplace
            // code. The same accounting code decides below which rows count as responsible
            // persons.
            Sorgulanacak.addProperty("Isyeri_Kodu", PARAMETRE.USER_MUHASEBE_KODU);
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope Gonderilecek = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            Gonderilecek.dotNet = true;
            Gonderilecek.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE GonderAl = new HttpTransportSE(URL);
            try {
                GonderAl.call(SOAP_ACTION, Gonderilecek);
                SoapObject Response = (SoapObject) Gonderilecek.getResponse();
                SoapObject diffGram = (SoapObject) Response.getProperty("diffgram");
                SoapObject DataTip = (SoapObject) diffGram.getProperty("NewDataSet");
                // The prompt entries go first so that index 0 is the entry Button_FisKaydet
                // rejects. The route list starts with MERKEZ, which is a normal choice and is
                // never rejected. These entries are added only after a successful call, so on
                // failure all four spinners stay empty.
                AracData.clear();AracData.add("PLAKA SEÇ");
                Yetki1Data.clear();Yetki1Data.add("SORUMLU SEÇ");
                Yetki2Data.clear();Yetki2Data.add("DESTEK KİŞİ");
                RotaData.clear();RotaData.add("MERKEZ");
                for (int j = 0; j < DataTip.getPropertyCount(); j++) {
                    SoapObject GetData = (SoapObject) DataTip.getProperty(j);
                    // A row tagged ARAC adds its NAME as a plate and its CODE as a responsible
                    // person. A row tagged with the user's accounting code adds only a responsible
                    // person. The | below evaluates both comparisons and gives the same result as
                    // ||.
                    if (GetData.getProperty("BOLUM_KODU").toString().equals("ARAC")) {
                        AracData.add(GetData.getProperty("NAME").toString());
                    }
                    if (GetData.getProperty("BOLUM_KODU").toString().equals(PARAMETRE.USER_MUHASEBE_KODU) | GetData.getProperty("BOLUM_KODU").toString().equals("ARAC") ) {
                        Yetki1Data.add(GetData.getProperty("CODE").toString());
                    }
                    if (GetData.getProperty("BOLUM_KODU").toString().equals("DESTEK")) {
                        Yetki2Data.add(GetData.getProperty("CODE").toString());
                    }
                    if (GetData.getProperty("BOLUM_KODU").toString().equals("ROTA")) {
                        RotaData.add(GetData.getProperty("CODE").toString());
                    }
                }
                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu.";
            } catch (Exception e) {
                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            return PARAMETRE.SABIT_MESAJ;
        }
    }
    /**
     * Loads depot slip headers with Read_DepoHareket, shows them in the shared list, selects on a
     * single tap and offers deletion on a double tap. params are [0] query type, [1] slip type
     * (menu name), [2] terminal account, [3] approval flag and [4] list background colour.
     */
    public class Hareket_Listem extends AsyncTask<String, String, String> {
        final String NAMESPACE = "http://www.sample-vendor.example/";
        final String METHOD_NAME = "Read_DepoHareket";
        final String SOAP_ACTION = "http://www.sample-vendor.example/Read_DepoHareket";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP+"/Service.asmx";
        /**
         * Rows are filled on the background thread and handed to SimpleAdapter in onPostExecute.
         * AsyncTask runs onPostExecute after doInBackground returns, so the list is complete
         * before it is bound.
         */
        List<Map<String,String>> Datam = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            // Re-enables approve and close, which Button_Ekle disables, whenever a pending slip
            // list loads.
            Button_Onay.setEnabled(true);
            Button_Kapat.setEnabled(true);
            loading=new ProgressDialog(Depo_Hareket.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            loading.setCancelable(false);
            ParcaAdedi = 0;BelgeAdedi = 0;
            Parca_Adedi.setText("");Belge_Adedi.setText("");
            // Clearing the selection and leaving bulk mode here means nothing stays selected from
            // the previous list, even if the request then fails.
            PARAMETRE.DHOZET_REF_KODU = "0";
            PARAMETRE.SABIT_TOPLU_ONAY = "HAYIR";
        }
        @Override
        protected void onPostExecute(String RecMesaj) {
            loading.dismiss();
            Toast.makeText(Depo_Hareket.this, "Mesaj Yok.", Toast.LENGTH_SHORT).cancel();
            // SimpleAdapter binds only as many keys as there are view IDs, so just the first seven
            // keys are shown. REF_KODU, BIRIM_KODU, ONAY_DURUMU and YUKLEYICI_KODU stay in each
            // row map only for the click handler.
            final String[] from = new String[]{
                    "EVRAK_NO",
                    "ISLEM_TARIHI",
                    "KISA_NOT",
                    "DEPO_KODU",
                    "GIRIS_DEPO",
                    "FIS_TIPI",
                    "URUN_ADEDI",
                    "REF_KODU",
                    "BIRIM_KODU",
                    "ONAY_DURUMU",
                    "YUKLEYICI_KODU",
            };
            final int[] to = new int[]{
                    R.id.Evrak_No,
                    R.id.Islem_Tarihi,
                    R.id.Kisa_Not,
                    R.id.Depo_Kodu,
                    R.id.Giris_Depo,
                    R.id.Fis_Tipi,
                    R.id.Urun_Adedi,
            };
            SimpleAdapter ADA = new SimpleAdapter(Depo_Hareket.this, Datam, R.layout.depohareket_satir, from, to);
            Depo_Hareket.Listelerim.setAdapter(ADA);
            // SABIT_RENK_SEC was set from params[4] in doInBackground, which is how the pending
            // and approved lists get different background colours.
            Depo_Hareket.Listelerim.setBackgroundColor(Color.parseColor(PARAMETRE.SABIT_RENK_SEC));
            Depo_Hareket.Listelerim.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // Tap counter for detecting a double tap. It lives in this listener object, so it
                // is shared by all rows and starts again at 0 whenever a new list installs a new
                // listener.
                int i = 0 ;
                @Override
                public void onItemClick(AdapterView<?> Arg0, View Arg1, int Arg2, long Arg3) {
                    // Every tap, single or double, first copies the tapped row into the DHOZET
                    // fields, making it the slip that Button_Onay and Button_Islem act on. The row
                    // map is a HashMap built in doInBackground, so the cast holds.
                    final HashMap<String, Object> DataOku = (HashMap<String, Object>) ADA.getItem(Arg2);
                    PARAMETRE.DHOZET_REF_KODU = DataOku.get("REF_KODU").toString();
                    PARAMETRE.DHOZET_FATURA_NO = DataOku.get("EVRAK_NO").toString().toUpperCase();
                    PARAMETRE.DHOZET_TARIH = DataOku.get("ISLEM_TARIHI").toString().toUpperCase();
                    PARAMETRE.DHOZET_KISA_NOT = DataOku.get("KISA_NOT").toString();
                    PARAMETRE.DHOZET_YUKLEYICI_KODU = DataOku.get("YUKLEYICI_KODU").toString();
                    PARAMETRE.DHOZET_DEPO_KODU = DataOku.get("DEPO_KODU").toString().toUpperCase();
                    PARAMETRE.DHOZET_GIRIS_DEPO = DataOku.get("GIRIS_DEPO").toString().toUpperCase();
                    PARAMETRE.DHOZET_FIS_TIPI = DataOku.get("FIS_TIPI").toString().toUpperCase();
                    PARAMETRE.DHOZET_BIRIM_SEC = DataOku.get("BIRIM_KODU").toString().toUpperCase();
                    PARAMETRE.DHOZET_ONAY_DURUMU = DataOku.get("ONAY_DURUMU").toString().toUpperCase();
                    // The first tap opens a 250 ms window, and the posted reset closes it. A
                    // second tap inside the window opens the delete prompt. For example, taps at 0
                    // ms and 180 ms give i = 2 and the prompt, while taps at 0 ms and 300 ms give
                    // i = 1 twice and no prompt. The two taps may land on different rows; the
                    // prompt uses the second.
                    i++;
                    Handler handler = new Handler();
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            i = 0;
                        }
                    };
                    if (i == 1) {
                        handler.postDelayed(r, 250);
                    } else if (i == 2) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Depo_Hareket.this);
                        alertDialog.setMessage(DataOku.get("EVRAK_NO").toString() + " Nolu Belgeyi Silmek İstediğinizden Emin misiniz?");
                        alertDialog.setIcon(R.mipmap.ic_launcher);
                        alertDialog.setPositiveButton("EVET", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick (DialogInterface dialog, int which) {
                                // Only slips whose ONAY_DURUMU is "HAYIR" are sent for deletion,
                                // with query type "1". Hareket_Silme reloads the list afterwards.
                                if (DataOku.get("ONAY_DURUMU").toString().equals("HAYIR")) {
                                    Hareket_Silme Listem = new Hareket_Silme();
                                    Listem.execute("1", DataOku.get("REF_KODU").toString());
                                }else {
                                    Toast.makeText(Depo_Hareket.this, "Belge Onaylı Olduğundan Silinemez!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        alertDialog.setNegativeButton("HAYIR", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick (DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        alertDialog.show();
                        // Resetting at once means a third quick tap starts a new window instead of
                        // reaching i = 3, where neither branch would act.
                        i = 0;
                    }
                }
            });
            // The document count is the row count, turned into text and then a float only to fit
            // the formatter. For example, 3 rows give "3".
            Belge_Adedi.setText(Decimal0.format(Float.parseFloat(Integer.toString(Datam.size()))));
            Parca_Adedi.setText(Decimal0.format(Float.parseFloat(Integer.toString(ParcaAdedi))));
            // Totals are offered only when the list holds two or more documents.
            if (Datam.size() >= 2){Button_Toplam.setVisibility(View.VISIBLE);}else{Button_Toplam.setVisibility(View.GONE);}
        }
        @Override
        protected String doInBackground(String... params) {
            // Runs on the background thread but only stores a string, which onPostExecute later
            // uses for the list colour.
            PARAMETRE.SABIT_RENK_SEC = params[4];
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            // Servis fonksiyonuna gerekli parametreleri gönderiyoruz.
            Sorgulanacak.addProperty("Sorgu_Tipi",	params[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu",	PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu",	PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Fis_Tipi",	params[1].toString());
            Sorgulanacak.addProperty("Terminal_Kodu", params[2].toString());
            Sorgulanacak.addProperty("Onay_Durumu", params[3].toString());
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope Gonderilecek = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            Gonderilecek.dotNet = true;
            Gonderilecek.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE GonderAl = new HttpTransportSE(URL);
            try {
                GonderAl.call(SOAP_ACTION, Gonderilecek);
                SoapObject diffGram = (SoapObject) Gonderilecek.getResponse();
                SoapObject diffGram2 = (SoapObject) diffGram.getProperty("diffgram");
                SoapObject DataTip = (SoapObject) diffGram2.getProperty("NewDataSet");
                Datam.clear();
                // Both counters restart from zero before the loop, so a reload never adds to the
                // previous total.
                BelgeAdedi = 0;ParcaAdedi = 0;
                for (int j = 0; j < DataTip.getPropertyCount(); j++){
                    SoapObject GetData = (SoapObject) DataTip.getProperty(j);
                    Map<String,String> datanum=new HashMap<>();
                    datanum.put("REF_KODU",GetData.getProperty("REF_KODU").toString().toUpperCase());
                    datanum.put("EVRAK_NO",GetData.getProperty("EVRAK_NO").toString().toUpperCase());
                    datanum.put("ISLEM_TARIHI",GetData.getProperty("ISLEM_TARIHI").toString().toUpperCase());
                    // The shown note is the loader code and the note joined by a space.
                    // YUKLEYICI_KODU is also stored alone so the click handler can copy it without
                    // the note.
                    datanum.put("KISA_NOT",GetData.getProperty("YUKLEYICI_KODU").toString() + " " + GetData.getProperty("KISA_NOT").toString() );
                    datanum.put("DEPO_KODU",GetData.getProperty("DEPO_KODU").toString().toUpperCase());
                    datanum.put("GIRIS_DEPO",GetData.getProperty("GIRIS_DEPO").toString().toUpperCase());
                    datanum.put("YUKLEYICI_KODU",GetData.getProperty("YUKLEYICI_KODU").toString().toUpperCase());
                    datanum.put("FIS_TIPI",GetData.getProperty("FIS_TIPI").toString().toUpperCase());
                    // The quantity is shown through Decimal0; for example, "1500" shows as
                    // "1,500". A non-numeric value throws here, and the outer catch ends the loop
                    // with the rows read so far.
                    datanum.put("URUN_ADEDI",Decimal0.format(Float.parseFloat(GetData.getProperty("URUN_ADEDI").toString().toUpperCase())));
                    // The server column BIRIM_SEC is stored under the key BIRIM_KODU, which the
                    // click handler copies into DHOZET_BIRIM_SEC.
                    datanum.put("BIRIM_KODU",GetData.getProperty("BIRIM_SEC").toString().toUpperCase());
                    datanum.put("ONAY_DURUMU",GetData.getProperty("ONAY_DURUMU").toString().toUpperCase());
                    // Only values that parse as int add to the total. For example, "12" counts,
                    // while "12.5" is shown rounded but left out, and the loop goes on.
                    try{
                        ParcaAdedi = ParcaAdedi + Integer.parseInt(GetData.getProperty("URUN_ADEDI").toString());
                    }catch (Exception ignored){}
                    Datam.add(datanum);
                }
                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu";
            } catch (Exception e) {
                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            // Returns null. onPostExecute ignores its argument and reads Datam and the counters
            // instead.
            return null;
        }
    }
    /**
     * Loads approved stock movements with Read_StokHareket, filtered by the user's depot and the
     * text in Barkod_Kodu. params[0] is the list background colour. A single tap selects a row;
     * this list has no delete gesture.
     */
    public class Hareket_Onaylanan extends AsyncTask<String, String, String> {
        final String NAMESPACE = "http://www.sample-vendor.example/";
        final String METHOD_NAME = "Read_StokHareket";
        final String SOAP_ACTION = "http://www.sample-vendor.example/Read_StokHareket";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP+"/Service.asmx";
        List<Map<String,String>> Datam = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            Button_Onay.setEnabled(true);
            Button_Kapat.setEnabled(true);
            loading=new ProgressDialog(Depo_Hareket.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            loading.setCancelable(false);
            ParcaAdedi = 0;BelgeAdedi = 0;
            Parca_Adedi.setText("");Belge_Adedi.setText("");
            // This later call wins over the setEnabled(true) above, so approval stays off while
            // approved entries are listed.
            Button_Onay.setEnabled(false);
            // The status is set before any row is chosen, so Button_Islem and later screens see
            // ONAYLI even when nothing is tapped.
            PARAMETRE.DHOZET_ONAY_DURUMU = "ONAYLI";
            Button_Toplam.setVisibility(View.GONE);
        }
        @Override
        protected void onPostExecute(String RecMesaj) {
            loading.dismiss();
            Toast.makeText(Depo_Hareket.this, "Mesaj Yok.", Toast.LENGTH_SHORT).cancel();
            // Seven keys bind to views. REF_KODU only feeds the click handler.
            final String[] from = new String[]{
                    "BELGE_NO",
                    "ISLEM_TARIHI",
                    "SORUMLU_KISI",
                    "ISLEM_TIPI",
                    "FIS_TIPI",
                    "DEPO_KODU",
                    "MIKTAR",
                    "REF_KODU",
            };
            final int[] to = new int[]{
                    R.id.Belge_No,
                    R.id.Islem_Tarihi,
                    R.id.Sorumlu_Kisi,
                    R.id.Islem_Tipi,
                    R.id.Fis_Tipi,
                    R.id.Depo_Kodu,
                    R.id.Parca_Adedi,
            };
            SimpleAdapter ADA = new SimpleAdapter(Depo_Hareket.this, Datam, R.layout.logohareket_satir, from, to);
            Depo_Hareket.Listelerim.setAdapter(ADA);
            Depo_Hareket.Listelerim.setBackgroundColor(Color.parseColor(PARAMETRE.SABIT_RENK_SEC));
            Depo_Hareket.Listelerim.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> Arg0, View Arg1, int Arg2, long Arg3) {
                    final HashMap<String, Object> DataOku = (HashMap<String, Object>) ADA.getItem(Arg2);
                    // Selection reuses the DHOZET fields: the single depot fills both depot
                    // fields, the note is cleared, and the status becomes "EVET".
                    PARAMETRE.DHOZET_REF_KODU = DataOku.get("REF_KODU").toString();
                    PARAMETRE.DHOZET_FATURA_NO = DataOku.get("BELGE_NO").toString();
                    PARAMETRE.DHOZET_TARIH = DataOku.get("ISLEM_TARIHI").toString();
                    PARAMETRE.DHOZET_KISA_NOT = "";
                    PARAMETRE.DHOZET_DEPO_KODU = DataOku.get("DEPO_KODU").toString();
                    PARAMETRE.DHOZET_GIRIS_DEPO = DataOku.get("DEPO_KODU").toString();
                    PARAMETRE.DHOZET_FIS_TIPI = DataOku.get("FIS_TIPI").toString();
                    PARAMETRE.DHOZET_YUKLEYICI_KODU = DataOku.get("SORUMLU_KISI").toString();
                    PARAMETRE.DHOZET_ONAY_DURUMU = "EVET";
                }
            });
            Belge_Adedi.setText(Decimal0.format(Float.parseFloat(Integer.toString(Datam.size()))));
            Parca_Adedi.setText(Decimal0.format(Float.parseFloat(Integer.toString(ParcaAdedi))));
        }
        @Override
        protected String doInBackground(String... params) {
            PARAMETRE.SABIT_RENK_SEC = params[0];
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            // Servis fonksiyonuna gerekli parametreleri gönderiyoruz.
            Sorgulanacak.addProperty("Sorgu_Tipi",	"10");
            Sorgulanacak.addProperty("Firma_Kodu",	PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu",	PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Depo_Kodu",	PARAMETRE.USER_DEPO_KODU);
            // Belge_No is whatever the barcode field holds when the task runs, which may be empty.
            Sorgulanacak.addProperty("Belge_No", Barkod_Kodu.getText().toString());
            // Belge_Tipi is added only for the five menus listed. Any other menu, such as the
            // balance check, sends the request without it.
            if (PARAMETRE.SABIT_SECILEN_MENU.equals("DEPO ÇIKIŞ FİŞİ")){Sorgulanacak.addProperty("Belge_Tipi", "SATIŞ");}
            if (PARAMETRE.SABIT_SECILEN_MENU.equals("DEPO GİRİŞ FİŞİ")){Sorgulanacak.addProperty("Belge_Tipi", "ALIŞ");}
            if (PARAMETRE.SABIT_SECILEN_MENU.equals("İADE GİRİŞİ FİŞİ")){Sorgulanacak.addProperty("Belge_Tipi", "IADE");}
            if (PARAMETRE.SABIT_SECILEN_MENU.equals("DEPO SAYIM FİŞİ")){Sorgulanacak.addProperty("Belge_Tipi", "SAYIM");}
            if (PARAMETRE.SABIT_SECILEN_MENU.equals("DEPOLAR ARASI TRANSFER")){Sorgulanacak.addProperty("Belge_Tipi", "VIRMAN");}
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope Gonderilecek = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            Gonderilecek.dotNet = true;
            Gonderilecek.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE GonderAl = new HttpTransportSE(URL);
            try {
                GonderAl.call(SOAP_ACTION, Gonderilecek);
                SoapObject diffGram = (SoapObject) Gonderilecek.getResponse();
                SoapObject diffGram2 = (SoapObject) diffGram.getProperty("diffgram");
                SoapObject DataTip = (SoapObject) diffGram2.getProperty("NewDataSet");
                Datam.clear();
                BelgeAdedi = 0;ParcaAdedi = 0;
                for (int j = 0; j < DataTip.getPropertyCount(); j++){
                    SoapObject GetData = (SoapObject) DataTip.getProperty(j);
                    Map<String,String> datanum=new HashMap<>();
                    datanum.put("REF_KODU",GetData.getProperty("REF_KODU").toString().toUpperCase());
                    datanum.put("BELGE_NO",GetData.getProperty("BELGE_NO").toString().toUpperCase());
                    datanum.put("ISLEM_TARIHI",GetData.getProperty("ISLEM_TARIHI").toString().toUpperCase());
                    datanum.put("ISLEM_SAATI", GetData.getProperty("ISLEM_SAATI").toString().toUpperCase());
                    datanum.put("SORUMLU_KISI", GetData.getProperty("SORUMLU_KISI").toString().toUpperCase());
                    datanum.put("ISLEM_TIPI", GetData.getProperty("ISLEM_TIPI").toString().toUpperCase());
                    datanum.put("FIS_TIPI",GetData.getProperty("FIS_TIPI").toString().toUpperCase());
                    datanum.put("DEPO_KODU",GetData.getProperty("DEPO_KODU").toString().toUpperCase());
                    // MIKTAR is shown through Decimal0 and added to ParcaAdedi only when it parses
                    // as int.
                    datanum.put("MIKTAR",Decimal0.format(Float.parseFloat(GetData.getProperty("MIKTAR").toString())));
                    try{
                        ParcaAdedi = ParcaAdedi + Integer.parseInt(GetData.getProperty("MIKTAR").toString());
                    }catch (Exception ignored){}
                    Datam.add(datanum);
                }
                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu";
            } catch (Exception e) {
                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            return null;
        }
    }
    /**
     * Loads transport trip headers with Read_DepoHareket, using the same five parameters as
     * Hareket_Listem. A single tap copies the trip into the TTIOZET fields, and a double tap
     * offers to delete a trip that is not yet approved.
     */
    public class Toplu_Tasima extends AsyncTask<String, String, String> {
        final String NAMESPACE = "http://www.sample-vendor.example/";
        final String METHOD_NAME = "Read_DepoHareket";
        final String SOAP_ACTION = "http://www.sample-vendor.example/Read_DepoHareket";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP+"/Service.asmx";
        List<Map<String,String>> Datam = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            loading=new ProgressDialog(Depo_Hareket.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            loading.setCancelable(false);
            ParcaAdedi = 0;BelgeAdedi = 0;
            Parca_Adedi.setText("");Belge_Adedi.setText("");
            // Clears the trip selection and leaves bulk mode before loading, so a failed load
            // leaves nothing selected.
            PARAMETRE.TTIOZET_REF_KODU = "0";
            PARAMETRE.SABIT_TOPLU_ONAY = "HAYIR";
        }
        @Override
        protected void onPostExecute(String RecMesaj) {
            loading.dismiss();
            Toast.makeText(Depo_Hareket.this, "Mesaj Yok.", Toast.LENGTH_SHORT).cancel();
            // REF_KODU, DURUMU and FIRMA_KODU have no view. They stay in each row only for the
            // click handler.
            final String[] from = new String[]{
                    "PLAKA_NO",
                    "ISLEM_TARIHI",
                    "ISLEM_SAATI",
                    "RUT_KODU",
                    "EVRAK_NO",
                    "SORUMLU_KISI",
                    "DESTEK_KISI",
                    "KISA_NOT",
                    "DEPO_KODU",
                    "BELGE_ADEDI",
                    "REF_KODU",
                    "DURUMU",
                    "FIRMA_KODU",
            };
            final int[] to = new int[]{
                    R.id.Plaka_No,
                    R.id.Islem_Tarihi,
                    R.id.Islem_Saati,
                    R.id.Rut_Kodu,
                    R.id.Evrak_No,
                    R.id.Sorumlu_Kisi,
                    R.id.Destek_Kisi,
                    R.id.Kisa_Not,
                    R.id.Depo_Kodu,
                    R.id.Belge_Adedi,
            };
            SimpleAdapter ADA = new SimpleAdapter(Depo_Hareket.this, Datam, R.layout.toplutasima_satir, from, to);
            Depo_Hareket.Listelerim.setAdapter(ADA);
            Depo_Hareket.Listelerim.setBackgroundColor(Color.parseColor(PARAMETRE.SABIT_RENK_SEC));
            Depo_Hareket.Listelerim.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                int i = 0;
                @Override
                public void onItemClick(AdapterView<?> Arg0, View Arg1, int Arg2, long Arg3) {
                    final HashMap<String, Object> DataOku = (HashMap<String, Object>) ADA.getItem(Arg2);
                    // Plate, people, note, depot, status and company code are stored trimmed,
                    // which matches how doInBackground already trimmed them.
                    PARAMETRE.TTIOZET_REF_KODU = DataOku.get("REF_KODU").toString();
                    PARAMETRE.TTIOZET_ARAC_PLAKA = DataOku.get("PLAKA_NO").toString().trim();
                    PARAMETRE.TTIOZET_SEVK_TARIHI = DataOku.get("ISLEM_TARIHI").toString();
                    PARAMETRE.TTIOZET_ISLEM_SAATI = DataOku.get("ISLEM_SAATI").toString();
                    PARAMETRE.TTIOZET_EVRAK_NO = DataOku.get("EVRAK_NO").toString();
                    PARAMETRE.TTIOZET_SOFOR_ADI = DataOku.get("SORUMLU_KISI").toString().trim();
                    PARAMETRE.TTIOZET_YARDIMCI_ADI = DataOku.get("DESTEK_KISI").toString().trim();
                    PARAMETRE.TTIOZET_RUT_KODU = DataOku.get("RUT_KODU").toString();
                    PARAMETRE.TTIOZET_KISA_NOT = DataOku.get("KISA_NOT").toString().trim();
                    PARAMETRE.TTIOZET_DEPO_KODU = DataOku.get("DEPO_KODU").toString().trim();
                    PARAMETRE.TTIOZET_DURUMU = DataOku.get("DURUMU").toString().trim();
                    PARAMETRE.TTI_FIRMA_KODU = DataOku.get("FIRMA_KODU").toString().trim();
                    // Same 250 ms double-tap rule as the slip list. Each tap, including the
                    // second, also updates the selected trip.
                    i++;
                    Handler handler = new Handler();
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            i = 0;
                        }
                    };
                    if (i == 1) {
                        handler.postDelayed(r, 250);
                    } else if (i == 2) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Depo_Hareket.this);
                        alertDialog.setMessage(DataOku.get("EVRAK_NO").toString() + " Nolu Belgeyi Silmek İstediğinizden Emin misiniz?");
                        alertDialog.setIcon(R.mipmap.ic_launcher);
                        alertDialog.setPositiveButton("EVET", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick (DialogInterface dialog, int which) {
                                // DURUMU "HAYIR" marks a trip that can still be deleted. Deletion
                                // uses query type "3".
                                if (DataOku.get("DURUMU").toString().equals("HAYIR")) {
                                    Hareket_Silme Listem = new Hareket_Silme();
                                    Listem.execute("3", DataOku.get("REF_KODU").toString());
                                }else {
                                    Toast.makeText(Depo_Hareket.this, "Belge Onaylı Olduğundan Silinemez!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        alertDialog.setNegativeButton("HAYIR", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick (DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        alertDialog.show();
                        i = 0;
                    }
                }
            });
            Belge_Adedi.setText(Decimal0.format(Float.parseFloat(Integer.toString(Datam.size()))));
            Parca_Adedi.setText(Decimal0.format(Float.parseFloat(Integer.toString(ParcaAdedi))));
            if (Datam.size() >= 2){Button_Toplam.setVisibility(View.VISIBLE);}else{Button_Toplam.setVisibility(View.GONE);}
        }
        @Override
        protected String doInBackground(String... params) {
            PARAMETRE.SABIT_RENK_SEC = params[4];
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            // Servis fonksiyonuna gerekli parametreleri gönderiyoruz.
            Sorgulanacak.addProperty("Sorgu_Tipi",	params[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu",	PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu",	PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Fis_Tipi",	params[1].toString());
            Sorgulanacak.addProperty("Terminal_Kodu", params[2].toString());
            Sorgulanacak.addProperty("Onay_Durumu", params[3].toString());
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope Gonderilecek = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            Gonderilecek.dotNet = true;
            Gonderilecek.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE GonderAl = new HttpTransportSE(URL);
            try {
                GonderAl.call(SOAP_ACTION, Gonderilecek);
                SoapObject Response = (SoapObject) Gonderilecek.getResponse();
                // Here the diffgram and dataset are taken by position (second property, then
                // first) rather than by name as in the other list tasks.
                SoapObject diffGram = (SoapObject) Response.getProperty(1);
                SoapObject DataTip = (SoapObject) diffGram.getProperty(0);
                Datam.clear();
                // For trips the shown parts total is the sum of BELGE_ADEDI. For example, trips
                // with 4 and 6 documents show 10.
                ParcaAdedi = 0;Kayitlar_Adedi = 0;
                for (int j = 0; j < DataTip.getPropertyCount(); j++){
                    Map<String,String> datanum=new HashMap<>();
                    SoapObject GetData = (SoapObject) DataTip.getProperty(j);
                    datanum.put("REF_KODU",GetData.getProperty("REF_KODU").toString());
                    // Server column names differ from the row keys: ARAC_PLAKA is stored as
                    // PLAKA_NO, SOFOR_ADI as SORUMLU_KISI and YARDIMCI_ADI as DESTEK_KISI.
                    datanum.put("PLAKA_NO",GetData.getProperty("ARAC_PLAKA").toString().trim());
                    datanum.put("ISLEM_TARIHI",GetData.getProperty("ISLEM_TARIHI").toString());
                    datanum.put("ISLEM_SAATI",GetData.getProperty("ISLEM_SAATI").toString());
                    datanum.put("EVRAK_NO",GetData.getProperty("EVRAK_NO").toString());
                    datanum.put("SORUMLU_KISI",GetData.getProperty("SOFOR_ADI").toString().trim());
                    datanum.put("DESTEK_KISI",GetData.getProperty("YARDIMCI_ADI").toString().trim());
                    datanum.put("RUT_KODU",GetData.getProperty("RUT_KODU").toString());
                    datanum.put("KISA_NOT",GetData.getProperty("KISA_NOT").toString().trim());
                    datanum.put("DEPO_KODU",GetData.getProperty("DEPO_KODU").toString().trim());
                    datanum.put("BELGE_ADEDI",GetData.getProperty("BELGE_ADEDI").toString().trim());
                    datanum.put("DURUMU",GetData.getProperty("DURUMU").toString().trim());
                    datanum.put("FIRMA_KODU",GetData.getProperty("FIRMA_KODU").toString().trim());
                    try{
                        ParcaAdedi = ParcaAdedi + Integer.parseInt(GetData.getProperty("BELGE_ADEDI").toString());
                    }catch (Exception ignored){}
                    Datam.add(datanum);
                }
                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu";
            } catch (Exception e) {
                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            return null;
        }
    }
    /**
     * Loads per-stock totals with Read_SevkiyatBilgi and switches to bulk mode. params are [0]
     * query type, [1] slip type, [2] terminal account and [3] list colour.
     */
    public class Hareket_Toplam extends AsyncTask<String, String, String> {
        final String NAMESPACE = "http://www.sample-vendor.example/";
        final String METHOD_NAME = "Read_SevkiyatBilgi";
        final String SOAP_ACTION = "http://www.sample-vendor.example/Read_SevkiyatBilgi";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP+"/Service.asmx";
        List<Map<String,String>> Datam = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            loading=new ProgressDialog(Depo_Hareket.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            loading.setCancelable(false);
            ParcaAdedi = 0;BelgeAdedi = 0;
            Parca_Adedi.setText("");Belge_Adedi.setText("");
            // Every selection is cleared and SABIT_TOPLU_ONAY becomes "EVET". Button_Onay then
            // approves by account and Button_Kapat reloads instead of leaving.
            PARAMETRE.TTIOZET_REF_KODU = "0";
            PARAMETRE.DHOZET_REF_KODU = "0";
            PARAMETRE.TTIDETAY_REF_KODU = "0";
            PARAMETRE.SABIT_TOPLU_ONAY = "EVET";
        }
        @Override
        protected void onPostExecute(String RecMesaj) {
            loading.dismiss();
            Toast.makeText(Depo_Hareket.this, "Mesaj Yok.", Toast.LENGTH_SHORT).cancel();
            final String[] from = new String[]{
                    "STOK_KODU",
                    "STOK_ADI",
                    "BARKOD_KODU",
                    "STOK_GRUBU",
                    "MIKTAR",
                    "BIRIM_KODU",
            };
            final int[] to = new int[]{
                    R.id.Stok_Kodu,
                    R.id.Stok_Adi,
                    R.id.Barkod_Kodu,
                    R.id.Stok_Grubu,
                    R.id.Miktar,
                    R.id.Birim_Adi,
            };
            SimpleAdapter ADA = new SimpleAdapter(Depo_Hareket.this, Datam, R.layout.depoharekettoplam_satir, from, to);
            Depo_Hareket.Listelerim.setAdapter(ADA);
            Depo_Hareket.Listelerim.setBackgroundColor(Color.parseColor(PARAMETRE.SABIT_RENK_SEC));
            // Tapping a total row keeps all selections cleared, so Button_Islem still refuses to
            // move on.
            Depo_Hareket.Listelerim.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> Arg0, View Arg1, int Arg2, long Arg3) {
                    final HashMap<String, Object> DataOku = (HashMap<String, Object>) ADA.getItem(Arg2);
                    PARAMETRE.TTIOZET_REF_KODU = "0";
                    PARAMETRE.DHOZET_REF_KODU = "0";
                    PARAMETRE.TTIDETAY_REF_KODU = "0";
                }
            });
            Belge_Adedi.setText(Decimal0.format(Float.parseFloat(Integer.toString(Datam.size()))));
            Parca_Adedi.setText(Decimal0.format(Float.parseFloat(Integer.toString(ParcaAdedi))));
        }
        @Override
        protected String doInBackground(String... params) {
            PARAMETRE.SABIT_RENK_SEC = params[3];
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            // Servis fonksiyonuna gerekli parametreleri gönderiyoruz.
            Sorgulanacak.addProperty("Sorgu_Tipi",	params[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu",	PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu",	PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Fis_Tipi",	params[1].toString());
            Sorgulanacak.addProperty("Terminal_Kodu", params[2].toString());
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope Gonderilecek = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            Gonderilecek.dotNet = true;
            Gonderilecek.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE GonderAl = new HttpTransportSE(URL);
            try {
                GonderAl.call(SOAP_ACTION, Gonderilecek);
                SoapObject Response = (SoapObject) Gonderilecek.getResponse();
                SoapObject diffGram = (SoapObject) Response.getProperty("diffgram");
                SoapObject DataTip = (SoapObject) diffGram.getProperty("NewDataSet");
                Datam.clear();
                BelgeAdedi = 0;ParcaAdedi = 0;
                for (int j = 0; j < DataTip.getPropertyCount(); j++){
                    SoapObject GetData = (SoapObject) DataTip.getProperty(j);
                    Map<String,String> datanum=new HashMap<>();
                    datanum.put("STOK_KODU",GetData.getProperty("STOK_KODU").toString().toUpperCase());
                    datanum.put("BARKOD_KODU",GetData.getProperty("BARKOD_KODU").toString().toUpperCase());
                    datanum.put("STOK_ADI",GetData.getProperty("STOK_ADI").toString().toUpperCase());
                    datanum.put("STOK_GRUBU",GetData.getProperty("STOK_GRUBU").toString().toUpperCase());
                    // MIKTAR is shown as the server sends it, without Decimal0, and is added to
                    // ParcaAdedi only when it parses as int.
                    datanum.put("MIKTAR",GetData.getProperty("MIKTAR").toString().toUpperCase());
                    datanum.put("BIRIM_KODU",GetData.getProperty("BIRIM_KODU").toString().toUpperCase());
                    try{
                        ParcaAdedi = ParcaAdedi + Integer.parseInt(GetData.getProperty("MIKTAR").toString());
                    }catch (Exception ignored){}
                    Datam.add(datanum);
                }
                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu";
            } catch (Exception e) {
                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            return null;
        }
    }
    /**
     * Looks up the shipment lines of one scanned invoice number for the transport menu and shows
     * them in the shared list. A double tap offers to remove a line through Hareket_Silme with
     * query type "4". params are [0] query type, [1] invoice number and [2] list colour.
     */
    public class Read_SevkiyatBilgi extends AsyncTask<String, String, String> {
        final String NAMESPACE = "http://www.sample-vendor.example/";
        final String METHOD_NAME = "Read_SevkiyatBilgi";
        final String SOAP_ACTION = "http://www.sample-vendor.example/Read_SevkiyatBilgi";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP+"/Service.asmx";
        List<Map<String,String>> Datam = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            loading=new ProgressDialog(Depo_Hareket.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            loading.setCancelable(false);
            // Clears the detail selection and leaves bulk mode; the trip selection in
            // TTIOZET_REF_KODU is kept.
            PARAMETRE.TTIDETAY_REF_KODU = "0";
            PARAMETRE.SABIT_TOPLU_ONAY = "HAYIR";
        }
        @Override
        protected void onPostExecute(String RecMesaj) {
            loading.dismiss();
            Toast.makeText(Depo_Hareket.this, "Mesaj Yok.", Toast.LENGTH_SHORT).cancel();
            // The barcode field is cleared for the next scan once the result arrives, whether the
            // lookup worked or not.
            Barkod_Kodu.setText("");
            // FATURA_NO is bound twice, to Fatura_No and Fatura_No2. The twelfth key, REF_KODU,
            // has no view and is used only for removal.
            final String[] from = new String[]{
                    "ARAC_PLAKA",
                    "TESLIM_TARIHI",
                    "ISLEM_SAATI",
                    "DAGITIM_ALANI",
                    "FATURA_NO",
                    "SORUMLU_KISI",
                    "DESTEK_KISI",
                    "KISA_NOT",
                    "FATURA_TARIHI",
                    "DEPO_KODU",
                    "FATURA_NO",
                    "REF_KODU",
            };
            final int[] to = new int[]{
                    R.id.Arac_Plaka,
                    R.id.Teslim_Tarihi,
                    R.id.Islem_Saati,
                    R.id.Dagitim_Alani,
                    R.id.Fatura_No,
                    R.id.Sorumlu_Kisi,
                    R.id.Destek_Kisi,
                    R.id.Kisa_Not,
                    R.id.Fatura_Tarihi,
                    R.id.Depo_Kodu,
                    R.id.Fatura_No2,
            };
            SimpleAdapter ADA = new SimpleAdapter(Depo_Hareket.this, Datam, R.layout.sevkiyat_satir, from, to);
            Depo_Hareket.Listelerim.setAdapter(ADA);
            Depo_Hareket.Listelerim.setBackgroundColor(Color.parseColor(PARAMETRE.SABIT_RENK_SEC));
            Depo_Hareket.Listelerim.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                int i = 0 ;
                @Override
                public void onItemClick(AdapterView<?> Arg0, View Arg1, int Arg2, long Arg3) {
                    final HashMap<String, Object> DataOku = (HashMap<String, Object>) ADA.getItem(Arg2);
                    i++;
                    Handler handler = new Handler();
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            i = 0;
                        }
                    };
                    if (i == 1) {
                        handler.postDelayed(r, 250);
                    } else if (i == 2) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Depo_Hareket.this);
                        alertDialog.setMessage(DataOku.get("FATURA_NO").toString() + " Nolu Faturayı Çıkartmak İstediğinizden Emin misiniz?");
                        alertDialog.setIcon(R.mipmap.ic_launcher);
                        alertDialog.setPositiveButton("EVET", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick (DialogInterface dialog, int which) {
                                // No status check is made before removal here, unlike the trip and
                                // slip lists.
                                Hareket_Silme Listem = new Hareket_Silme();
                                Listem.execute("4", DataOku.get("REF_KODU").toString());
                            }
                        });
                        alertDialog.setNegativeButton("HAYIR", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick (DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        alertDialog.show();
                        i = 0;
                    }
                }
            });
        }
        @Override
        protected String doInBackground(String... params) {
            PARAMETRE.SABIT_RENK_SEC = params[2];
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            // Servis fonksiyonuna gerekli parametreleri gönderiyoruz.
            Sorgulanacak.addProperty("Sorgu_Tipi",	params[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu",	PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu",	PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Fatura_No", params[1].toString());
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope Gonderilecek = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            Gonderilecek.dotNet = true;
            Gonderilecek.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE GonderAl = new HttpTransportSE(URL);
            try {
                GonderAl.call(SOAP_ACTION, Gonderilecek);
                SoapObject Response = (SoapObject) Gonderilecek.getResponse();
                // As in Toplu_Tasima, the diffgram and dataset are read by position, not by name.
                SoapObject diffGram = (SoapObject) Response.getProperty(1);
                SoapObject DataTip = (SoapObject) diffGram.getProperty(0);
                Datam.clear();
                for (int j = 0; j < DataTip.getPropertyCount(); j++){
                    SoapObject GetData = (SoapObject) DataTip.getProperty(j);
                    Map<String,String> datanum=new HashMap<>();
                    datanum.put("REF_KODU",GetData.getProperty("REF_KODU").toString().trim());
                    datanum.put("ARAC_PLAKA",GetData.getProperty("ARAC_PLAKA").toString().trim());
                    datanum.put("TESLIM_TARIHI", GetData.getProperty("TESLIM_TARIHI").toString());
                    datanum.put("ISLEM_SAATI", GetData.getProperty("ISLEM_SAATI").toString());
                    datanum.put("FATURA_NO", GetData.getProperty("FATURA_NO").toString());
                    datanum.put("SORUMLU_KISI", GetData.getProperty("SORUMLU_KISI").toString().trim());
                    datanum.put("DESTEK_KISI", GetData.getProperty("DESTEK_KISI").toString().trim());
                    datanum.put("DAGITIM_ALANI", GetData.getProperty("DAGITIM_ALANI").toString());
                    datanum.put("KISA_NOT",GetData.getProperty("KISA_NOT").toString().trim());
                    // SoapObject.getProperty throws for a missing name. So a row without
                    // FATURA_TARIHI takes BU_GUN as its invoice date, and if that is missing too,
                    // the outer catch ends the loop.
                    try{datanum.put("FATURA_TARIHI",GetData.getProperty("FATURA_TARIHI").toString());}catch (Exception e){datanum.put("FATURA_TARIHI",GetData.getProperty("BU_GUN").toString());}
                    datanum.put("DEPO_KODU",GetData.getProperty("DEPO_KODU").toString().trim());
                    Datam.add(datanum);
                }
                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu";
            } catch (Exception e) {
                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            return null;
        }
    }  //Faturayý Okutup Gerekli Bilgileri Listeye Yüklemek için.
    /**
     * Asks Read_Kontrol for the next transport document number, with params[0] as the query type,
     * and puts it into the locked Evrak_No field.
     */
    public class Toplu_TasimaNo extends AsyncTask<String, String, String> {
        final String NAMESPACE = "http://www.sample-vendor.example/";
        final String METHOD_NAME = "Read_Kontrol";
        final String SOAP_ACTION = "http://www.sample-vendor.example/Read_Kontrol";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP+"/Service.asmx";
        @Override
        protected void onPreExecute() {
            Evrak_No.setText("");
        }

        @Override
        protected void onPostExecute(String RecMesaj) {
            // On failure TTIOZET_EVRAK_NO keeps its previous value, and that value is shown
            // instead.
            Evrak_No.setText(PARAMETRE.TTIOZET_EVRAK_NO);
        }
        @Override
        protected String doInBackground(String... params) {
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            // Servis fonksiyonuna gerekli parametreleri gönderiyoruz.
            Sorgulanacak.addProperty("Sorgu_Tipi",	params[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu",	PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Send_DataBase",  PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope Gonderilecek = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            Gonderilecek.dotNet = true;
            Gonderilecek.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE GonderAl = new HttpTransportSE(URL);
            try {
                GonderAl.call(SOAP_ACTION, Gonderilecek);
                SoapPrimitive DataOku = (SoapPrimitive) Gonderilecek.getResponse();
                PARAMETRE.TTIOZET_EVRAK_NO = DataOku.toString();
            } catch (Exception e) {
                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            return PARAMETRE.SABIT_MESAJ;
        }
    }      //Gerekli Evrak No Cekmek için.
    /**
     * Deletes a slip, trip or shipment line by reference code with Send_KillDepoFisi, shows the
     * server's reply and reloads the list for the current menu. params are [0] the query type
     * chosen by the caller and [1] the reference code.
     */
    public class Hareket_Silme extends AsyncTask<String, String, String> {
        final String NAMESPACE = "http://www.sample-vendor.example/";
        final String METHOD_NAME = "Send_KillDepoFisi";
        final String SOAP_ACTION = "http://www.sample-vendor.example/Send_KillDepoFisi";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP+"/Service.asmx";
        @Override
        protected void onPreExecute() {
            // The slip selection is cleared before deleting, so Button_Onay and Button_Islem
            // cannot act on the removed slip; the reload clears it again.
            PARAMETRE.DHOZET_REF_KODU = "0";
            PARAMETRE.SABIT_MESAJ = "";
            Durum_Panel.setVisibility(View.VISIBLE);
            loading=new ProgressDialog(Depo_Hareket.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            loading.setCancelable(false);
        }
        @Override
        protected void onPostExecute(String RecMesaj) {
            loading.dismiss();
            Toast.makeText(Depo_Hareket.this, PARAMETRE.SABIT_MESAJ, Toast.LENGTH_SHORT).show();
            // After a shipment line is removed, the screen shows the trip list, not the invoice
            // lines it came from.
            if (PARAMETRE.SABIT_SECILEN_MENU.equals("TOPLU TAŞIMA LİSTESİ")) {
                Toplu_Tasima Listem = new Toplu_Tasima();
                Listem.execute("DEPO HAREKETOZT",PARAMETRE.SABIT_SECILEN_MENU,PARAMETRE.USER_HESAP_KODU,"HAYIR",PARAMETRE.BEKLENEN_RENK);
            }else {
                Hareket_Listem Listem = new Hareket_Listem();
                Listem.execute("DEPO HAREKETOZT",PARAMETRE.SABIT_SECILEN_MENU,PARAMETRE.USER_HESAP_KODU,"HAYIR",PARAMETRE.BEKLENEN_RENK);
            }
        }
        @Override
        protected String doInBackground(String... params) {
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            // Servis fonksiyonuna gerekli parametreleri gönderiyoruz.
            Sorgulanacak.addProperty("Sorgu_Tipi", params[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu", PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Ref_Kodu",   params[1].toString());
            Sorgulanacak.addProperty("Send_DataBase",  PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope Gonderilecek = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            Gonderilecek.dotNet = true;
            Gonderilecek.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE GonderAl = new HttpTransportSE(URL);
            try {
                GonderAl.call(SOAP_ACTION, Gonderilecek);
                SoapPrimitive DataOku = (SoapPrimitive) Gonderilecek.getResponse();
                // The reply text is shown to the user as is, so the server decides the wording on
                // success.
                PARAMETRE.SABIT_MESAJ = DataOku.toString();
            } catch (Exception e) {
                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            return PARAMETRE.SABIT_MESAJ;
        }
    }
    /**
     * Creates a slip or trip header with Send_NewDepoFisi. The server returns the stored row, and
     * its values are copied into the DHOZET or TTIOZET fields as the current selection. params are
     * [0] query type, [1] main depot label, [2] physical depot label, [3] loader or driver, [4]
     * helper, [5] plate, [6] unit or status and [7] route.
     */
    public class Hareket_Ekle extends AsyncTask<String, String, String> {
        final String NAMESPACE = "http://www.sample-vendor.example/";
        final String METHOD_NAME = "Send_NewDepoFisi";
        final String SOAP_ACTION = "http://www.sample-vendor.example/Send_NewDepoFisi";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP+"/Service.asmx";
        @Override
        protected void onPreExecute() {
            // The reference and message are cleared first. A response with no rows then ends with
            // an empty message, and onPostExecute treats it as a failure.
            PARAMETRE.DHOZET_REF_KODU = "0";
            PARAMETRE.SABIT_MESAJ = "";
            loading=new ProgressDialog(Depo_Hareket.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            loading.setCancelable(false);
        }
        @Override
        protected void onPostExecute(String RecMesaj) {
            loading.dismiss();
            Toast.makeText(Depo_Hareket.this, RecMesaj, Toast.LENGTH_SHORT).show();
            // Success needs the exact message set in doInBackground, and a reference of "K100"
            // also keeps the user on the form. On success the panels are restored and the screen
            // hands over to DepoFisGirisi_Menu; both menu branches do the same.
            if (PARAMETRE.DHOZET_REF_KODU.equals("K100") || !RecMesaj.equals("Kayit İşlemi Tamamlandı")){
                Toast.makeText(Depo_Hareket.this, PARAMETRE.SABIT_MESAJ, Toast.LENGTH_SHORT).cancel();
            }else {
                Durum_Panel.setVisibility(View.VISIBLE);
                Fis_Ekleme.setVisibility(View.GONE);
                Ust2_Panel.setVisibility(View.VISIBLE);
                Toast.makeText(Depo_Hareket.this, PARAMETRE.SABIT_MESAJ, Toast.LENGTH_SHORT).cancel();
                if (PARAMETRE.SABIT_SECILEN_MENU.equals("TOPLU TAŞIMA LİSTESİ")) {
                    startActivity(new Intent(Depo_Hareket.this, DepoFisGirisi_Menu.class));
                    finish();
                } else {
                    startActivity(new Intent(Depo_Hareket.this, DepoFisGirisi_Menu.class));
                    finish();
                }
            }
            // Runs on both outcomes and puts every spinner back on index 0, so after a failure the
            // user has to choose again.
            Arac_Plaka.setSelection(0);Rota_Sec.setSelection(0);Yetki_Kodu2.setSelection(0);
            Yetki_Kodu1.setSelection(0);Depo1_Sec.setSelection(0);Depo2_Sec.setSelection(0);
        }
        @Override
        protected String doInBackground(String... params) {
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            // Servis fonksiyonuna gerekli parametreleri gönderiyoruz.
            Sorgulanacak.addProperty("Sorgu_Tipi", params[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu", PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Fis_Tipi",   PARAMETRE.SABIT_SECILEN_MENU);
            // Evrak_No and Kisa_Not are read from the views rather than passed in params.
            Sorgulanacak.addProperty("Evrak_No", Evrak_No.getText().toString());
            Sorgulanacak.addProperty("Plaka_No", params[5].toString());
            Sorgulanacak.addProperty("Isyeri_Kodu", PARAMETRE.USER_ISYERI_KODU);
            // Only the first two characters of each depot label are sent. For example, a label "01
            // - MAIN" gives "01".
            Sorgulanacak.addProperty("Merkez_Depo", params[1].toString().substring(0, 2));
            Sorgulanacak.addProperty("Fiziki_Depo", params[2].toString().substring(0, 2));
            Sorgulanacak.addProperty("Terminal_Kodu", PARAMETRE.USER_HESAP_KODU);
            Sorgulanacak.addProperty("Kisa_Not", Kisa_Not.getText().toString());
            Sorgulanacak.addProperty("Birim_Sec", params[6].toString());
            Sorgulanacak.addProperty("Yukleyici_Kodu", params[3].toString());
            Sorgulanacak.addProperty("Destek_Kodu", params[4].toString());
            Sorgulanacak.addProperty("Rota_Kodu", params[7].toString());
            Sorgulanacak.addProperty("Send_DataBase",  PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope Gonderilecek = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            Gonderilecek.dotNet = true;
            Gonderilecek.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE GonderAl = new HttpTransportSE(URL);
            try {
                GonderAl.call(SOAP_ACTION, Gonderilecek);
                SoapObject diffGram = (SoapObject) Gonderilecek.getResponse();
                SoapObject DataTip = (SoapObject) diffGram.getProperty("diffgram");
                SoapObject DataSet = (SoapObject) DataTip.getProperty("NewDataSet");
                // Each row overwrites the same fields, so with several rows the last one wins. The
                // success message is set inside the loop, so it appears only when at least one row
                // arrives.
                for (int j = 0; j < DataSet.getPropertyCount(); j++) {
                    SoapObject GetData = (SoapObject) DataSet.getProperty(j);
                    if (PARAMETRE.SABIT_SECILEN_MENU.equals("TOPLU TAŞIMA LİSTESİ")){
                        PARAMETRE.TTIOZET_REF_KODU = GetData.getProperty("REF_KODU").toString();
                        PARAMETRE.TTIOZET_ARAC_PLAKA = GetData.getProperty("ARAC_PLAKA").toString().trim();
                        PARAMETRE.TTIOZET_SEVK_TARIHI = GetData.getProperty("ISLEM_TARIHI").toString();
                        PARAMETRE.TTIOZET_EVRAK_NO = GetData.getProperty("EVRAK_NO").toString();
                        PARAMETRE.TTIOZET_SOFOR_ADI = GetData.getProperty("SOFOR_ADI").toString().trim();
                        PARAMETRE.TTIOZET_ISLEM_SAATI = GetData.getProperty("ISLEM_SAATI").toString();
                        PARAMETRE.TTIOZET_YARDIMCI_ADI = GetData.getProperty("YARDIMCI_ADI").toString().trim();
                        PARAMETRE.TTIOZET_RUT_KODU = GetData.getProperty("RUT_KODU").toString();
                        PARAMETRE.TTIOZET_KISA_NOT = GetData.getProperty("KISA_NOT").toString().trim();
                        PARAMETRE.TTIOZET_DEPO_KODU = GetData.getProperty("DEPO_KODU").toString().trim();
                        PARAMETRE.TTIOZET_DURUMU = GetData.getProperty("DURUMU").toString().trim();
                        PARAMETRE.TTI_FIRMA_KODU = GetData.getProperty("FIRMA_KODU").toString().trim();
                    }
                    else {
                        PARAMETRE.DHOZET_REF_KODU = GetData.getProperty("REF_KODU").toString();
                        PARAMETRE.DHOZET_FATURA_NO = GetData.getProperty("EVRAK_NO").toString().toUpperCase();
                        PARAMETRE.DHOZET_TARIH = GetData.getProperty("ISLEM_TARIHI").toString().toUpperCase();
                        PARAMETRE.DHOZET_KISA_NOT = GetData.getProperty("KISA_NOT").toString();
                        PARAMETRE.DHOZET_DEPO_KODU = GetData.getProperty("DEPO_KODU").toString().toUpperCase();
                        PARAMETRE.DHOZET_GIRIS_DEPO = GetData.getProperty("GIRIS_DEPO").toString().toUpperCase();
                        PARAMETRE.DHOZET_FIS_TIPI = GetData.getProperty("FIS_TIPI").toString().toUpperCase();
                        PARAMETRE.DHOZET_BIRIM_SEC = GetData.getProperty("BIRIM_SEC").toString().toUpperCase();
                        PARAMETRE.DHOZET_YUKLEYICI_KODU = GetData.getProperty("YUKLEYICI_KODU").toString().toUpperCase();
                        PARAMETRE.DHOZET_ONAY_DURUMU = GetData.getProperty("ONAY_DURUMU").toString().toUpperCase();
                    }
                    PARAMETRE.SABIT_MESAJ = "Kayit İşlemi Tamamlandı";
                }
            } catch (IOException | XmlPullParserException e) {
                PARAMETRE.SABIT_MESAJ = e.toString();
            } catch (Exception e) {
                PARAMETRE.SABIT_MESAJ = "Bu Belge Daha Önce Girilmiş.";
            }
            return PARAMETRE.SABIT_MESAJ;
        }
    }
    /**
     * Approves one document, or all pending ones, with Send_Onaylama. It shows the server reply
     * and reloads the pending list, which also turns bulk mode off. params are [0] query type and
     * [1] the reference code or, for bulk, the user account code.
     */
    public class Onaylama_Unitesi extends AsyncTask<String, String, String> {
        final String NAMESPACE = "http://www.sample-vendor.example/";
        final String METHOD_NAME = "Send_Onaylama";
        final String SOAP_ACTION = "http://www.sample-vendor.example/Send_Onaylama";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP+"/Service.asmx";
        @Override
        protected void onPreExecute() {
            loading=new ProgressDialog(Depo_Hareket.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            loading.setCancelable(false);
        }
        @Override
        protected void onPostExecute(String RecMesaj) {
            loading.dismiss();
            Toast.makeText(Depo_Hareket.this, PARAMETRE.SABIT_MESAJ, Toast.LENGTH_SHORT).show();
            if (PARAMETRE.SABIT_SECILEN_MENU.equals("TOPLU TAŞIMA LİSTESİ")) {
                Toplu_Tasima Listem = new Toplu_Tasima();
                Listem.execute("DEPO HAREKETOZT", PARAMETRE.SABIT_SECILEN_MENU, PARAMETRE.USER_HESAP_KODU, "HAYIR", PARAMETRE.BEKLENEN_RENK);
            }else {
                Hareket_Listem Listem = new Hareket_Listem();
                Listem.execute("DEPO HAREKETOZT", PARAMETRE.SABIT_SECILEN_MENU, PARAMETRE.USER_HESAP_KODU, "HAYIR", PARAMETRE.BEKLENEN_RENK);
            }
        }
        @Override
        protected String doInBackground(String... params) {
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            // Servis fonksiyonuna gerekli parametreleri gönderiyoruz.
            Sorgulanacak.addProperty("Sorgu_Tipi",  params[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu",  PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu",  PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Ref_Kodu",    params[1].toString());
            Sorgulanacak.addProperty("Fis_Tipi",    PARAMETRE.SABIT_SECILEN_MENU);
            Sorgulanacak.addProperty("Terminal_Kodu", PARAMETRE.USER_HESAP_KODU);
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope Gonderilecek = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            Gonderilecek.dotNet = true;
            Gonderilecek.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE GonderAl = new HttpTransportSE(URL);
            try {
                GonderAl.call(SOAP_ACTION, Gonderilecek);
                SoapPrimitive DataOku = (SoapPrimitive) Gonderilecek.getResponse();
                // The reply string becomes the toast text in onPostExecute; on an exception the
                // exception text is shown instead.
                PARAMETRE.SABIT_MESAJ = DataOku.toString();
            } catch (Exception e) {
                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            return PARAMETRE.SABIT_MESAJ;
        }
    }
}
