/*
 * Runs one document screen that edits either a depot slip's stock lines or a bulk-transport list's
 * invoice rows, picking the mode by comparing PARAMETRE.SABIT_SECILEN_MENU with "TOPLU TAŞIMA
 * LİSTESİ". Every network step is an inner AsyncTask. Each one builds a SOAP 1.1 request to
 * Service.asmx at PARAMETRE.SABIT_SUNUCU_IP, parses the reply in doInBackground and updates views
 * in onPostExecute. A scanned code flows through a stock lookup, then unit loading, then
 * Hareket_Ekle. Adds and deletes end by reloading the list through Hareket_Listem or
 * Toplutasima_Icerik. Tasks hand data to each other through shared Parametreler fields and the
 * static counters BelgeAdedi and ParcaAdedi.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The views, dialog and counters are static, so the inner tasks reach them without an activity
 * reference. onCreate reassigns every view before the first task starts, so the fields always
 * point at the views of the newest instance. Each task's onPreExecute replaces the shared
 * ProgressDialog in loading, and its onPostExecute dismisses whatever loading holds at that
 * moment.
 */
public class DepoFisGirisi_Menu extends AppCompatActivity {
    private static Spinner Birim_Sec;
    private static Spinner Katsayi_Sec;
    private static Button Button_Cikislar;
    private static Button Button_Girisler;
    private static ImageButton Button_Arama;
    private static ImageButton Button_Kapat;
    private static ImageButton Button_Onayla;
    private static ImageButton Button_Ekleme;
    private static TextView Barkod_KoduT;
    private static TextView Stok_Kodu;
    private static TextView Stok_Adi;
    private static TextView Stok_Grubu;
    private static TextView Stok_Bakiye1;
    private static TextView Stok_Bakiye2;
    private static TextView Birim_Fiyati;
    private static TextView Indirimli_Fiyati;
    private static TextView Kdv_Orani;
    private static TextView Miktar_Adet;
    private static TextView Parca_Adedi;
    private static TextView Belge_Adedi;
    private static TextView Hesap_Adi;
    private static TextView Hesap_Kodu;
    private static TextView Evrak_No;
    private static TextView Baslik_Adi;
    private static TextView Belge_No;
    private static TableRow Stok_Bilgi;
    private static TableRow Tasima_Bilgi;
    private static TextView Plaka_No;
    private static TextView Islem_Tarihi;
    private static TextView Islem_Saati;
    private static TextView Depo_Kodu;
    private static TextView Rut_Kodu;
    private static TextView Sorumlu_Kisi;
    private static TextView Destek_Kisi;
    private static TextView Kisa_Not;
    private static TextView Onay_Durumu;
    private static TextView Durumu;
    private static EditText Barkod_Kodu;
    private static EditText Miktar;
    private static ListView Listelerim;
    private static Context context;
    private static ProgressDialog loading;
    private static SQLiteDatabase DataBase = null;
    /**
     * A single Parametreler instance shared by every task in this class. Its fields carry the
     * chosen document, the chosen stock card, the chosen unit and the last server status from one
     * step to the next, so a task's inputs must be set before it is executed.
     */
    private static Parametreler PARAMETRE = new Parametreler();
    /**
     * Formats prices with two decimals and grouping, using the default locale's symbols. With
     * comma grouping, 1234.5 becomes "1,234.50", and an unparsable price that falls back to 0
     * shows as "0.00".
     */
    private static DecimalFormat Decimal = new DecimalFormat("#,##0.00");
    /**
     * Formats counts and balances with no decimals and with grouping. Rounding is half-even, so
     * 1234.6 becomes "1,235" and 12.5 becomes "12".
     */
    private static DecimalFormat Decimal2 = new DecimalFormat("#,##0");
    private static ConnectivityManager Baglanti;
    /**
     * BelgeAdedi holds the row count of the last dataset read. ParcaAdedi holds a sum over one
     * numeric column of that dataset. Both are written in a task's doInBackground and read in that
     * task's onPostExecute, and the loaders and lookups reset them.
     */
    private static int ParcaAdedi = 0;
    private static int BelgeAdedi = 0;
    private static List<Map<String, String>> DataTest = new ArrayList<>();
    /**
     * BirimData and KatiData are parallel lists filled in pairs by the unit loaders. Index n of
     * KatiData is the coefficient for unit n of BirimData, and the Birim_Sec listener relies on
     * this when it copies the selected position into Katsayi_Sec.
     */
    List<String> BirimData;
    List<String> KatiData;
    private static ArrayAdapter<String> BirimAdapter;
    private static ArrayAdapter<String> KatiAdapter;

    /**
     * Returning true for the back key consumes it, so back does nothing on this screen. The only
     * ways out are Button_Kapat and a finished approval, and both open Depo_Hareket. Every other
     * key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.depofisgirisi_menu);

        Listelerim = (ListView) findViewById(R.id.Listem);
        Birim_Sec = (Spinner) findViewById(R.id.Birim_Sec);
        Katsayi_Sec = (Spinner) findViewById(R.id.Katsayi_Sec);
        Barkod_Kodu = (EditText) findViewById(R.id.Barkod_Kodu);
        Miktar = (EditText) findViewById(R.id.Miktar);
        Belge_Adedi = (TextView) findViewById(R.id.Belge_Adedi);
        Parca_Adedi = (TextView) findViewById(R.id.Parca_Adedi);
        Miktar_Adet = (TextView) findViewById(R.id.Miktar_Adet);
        Hesap_Kodu = (TextView) findViewById(R.id.Hesap_Kodu);
        Hesap_Adi = (TextView) findViewById(R.id.Hesap_Adi);
        Baslik_Adi = (TextView) findViewById(R.id.Baslik_Adi);
        Belge_No = (TextView) findViewById(R.id.Belge_No);
        Button_Onayla = (ImageButton) findViewById(R.id.Button_Onayla);
        Button_Kapat = (ImageButton) findViewById(R.id.Button_Kapat);
        Button_Ekleme = (ImageButton) findViewById(R.id.Button_Ekleme);
        Stok_Bilgi = (TableRow) findViewById(R.id.Stok_Bilgi);
        Tasima_Bilgi = (TableRow) findViewById(R.id.Tasima_Bilgi);
        Plaka_No = (TextView) findViewById(R.id.Plaka_No);
        Islem_Tarihi = (TextView) findViewById(R.id.Islem_Tarihi);
        Islem_Saati = (TextView) findViewById(R.id.Islem_Saati);
        Rut_Kodu = (TextView) findViewById(R.id.Rut_Kodu);
        Evrak_No = (TextView) findViewById(R.id.Evrak_No);
        Depo_Kodu = (TextView) findViewById(R.id.Depo_Kodu);
        Sorumlu_Kisi = (TextView) findViewById(R.id.Sorumlu_Kisi);
        Destek_Kisi = (TextView) findViewById(R.id.Destek_Kisi);
        Kisa_Not = (TextView) findViewById(R.id.Kisa_Not);
        Onay_Durumu = (TextView) findViewById(R.id.Onay_Durumu);
        Durumu = (TextView) findViewById(R.id.Durumu);

        Stok_Kodu = (TextView) findViewById(R.id.Stok_Kodu);
        Barkod_KoduT = (TextView) findViewById(R.id.Barkod_KoduT);
        Stok_Adi = (TextView) findViewById(R.id.Stok_Adi);
        Stok_Grubu = (TextView) findViewById(R.id.Stok_Grubu);
        Kdv_Orani = (TextView) findViewById(R.id.Kdv_Orani);
        Stok_Bakiye1 = (TextView) findViewById(R.id.Stok_Bakiye1);
        Stok_Bakiye2 = (TextView) findViewById(R.id.Stok_Bakiye2);
        Birim_Fiyati = (TextView) findViewById(R.id.Birim_Fiyati);
        Indirimli_Fiyati = (TextView) findViewById(R.id.Net_Fiyati);

        Hesap_Kodu.setText(PARAMETRE.USER_HESAP_KODU);
        Hesap_Adi.setText(PARAMETRE.USER_HESAP_ADI);

        // Keeps the soft keyboard hidden when the screen opens, while focus goes to Barkod_Kodu
        // just below.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // setFilters replaces the whole filter array rather than adding to it. This AllCaps-only
        // filter therefore lasts only until the mode check below installs the final filters.
        Barkod_Kodu.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        Barkod_Kodu.setText("");
        Barkod_Kodu.requestFocus();

        Baslik_Adi.setText(PARAMETRE.SABIT_SECILEN_MENU + " İÇERİK");
        // Transport mode forces the depot approval field to HAYIR and lets the code field accept
        // free text, which the JSON branch of the click handler needs. Depot mode forces the
        // transport status to HAYIR and uses the phone keypad, which offers the digits plus * and
        // # needed for the "*342#" code.
        if (PARAMETRE.SABIT_SECILEN_MENU.equals("TOPLU TAŞIMA LİSTESİ")) {
            PARAMETRE.DHOZET_ONAY_DURUMU = "HAYIR";
            Barkod_Kodu.setInputType(InputType.TYPE_CLASS_TEXT);
        } else {
            Barkod_Kodu.setInputType(InputType.TYPE_CLASS_PHONE);
            PARAMETRE.TTIOZET_DURUMU = "HAYIR";
        }

        // The header number is the transport list's evrak number in transport mode and the slip's
        // fatura number otherwise.
        Belge_No.setText((PARAMETRE.SABIT_SECILEN_MENU.equals("TOPLU TAŞIMA LİSTESİ") ? PARAMETRE.TTIOZET_EVRAK_NO : PARAMETRE.DHOZET_FATURA_NO));
        // This same condition chooses the branch in the Barkod_Kodu click handler. Codes are
        // capped at 20 characters in every case except transport mode with TTI_FIRMA_KODU other
        // than AKTIF. In that case the field holds a JSON text that can be longer.
        if (PARAMETRE.TTI_FIRMA_KODU.toString().equals("AKTIF") || !PARAMETRE.SABIT_SECILEN_MENU.equals("TOPLU TAŞIMA LİSTESİ")) {
            Barkod_Kodu.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(20)});
        } else {
            Barkod_Kodu.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        }
        Barkod_Kodu.requestFocus();
        // Both info rows start hidden. The list loaders show Tasima_Bilgi once data arrives, and a
        // successful stock lookup shows Stok_Bilgi.
        Stok_Bilgi.setVisibility(View.GONE);
        Tasima_Bilgi.setVisibility(View.GONE);
        Barkod_Kodu.requestFocus();

        Baglanti = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active. In that case nothing is
        // loaded and only a toast appears. The same check also guards the code field handler and
        // the close button.
        if (Baglanti.getActiveNetworkInfo() == null) {
            Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();
        } else {
            // For the first load, transport lists use query type "2". Depot slips use "3" when
            // DHOZET_ONAY_DURUMU is EVET and "1" otherwise. Every later depot reload after an add,
            // delete or failed lookup passes "1".
            if (PARAMETRE.SABIT_SECILEN_MENU.equals("TOPLU TAŞIMA LİSTESİ")) {
                new Toplutasima_Icerik().execute("2", PARAMETRE.TTIOZET_REF_KODU);
            } else {
                if (PARAMETRE.DHOZET_ONAY_DURUMU.toString().equals("EVET")) {
                    new Hareket_Listem().execute("3", PARAMETRE.DHOZET_REF_KODU);
                } else {
                    new Hareket_Listem().execute("1", PARAMETRE.DHOZET_REF_KODU);
                }
            }
        }

        // Sends the entered code down one of several paths. The "*342#" auto-fill code goes first,
        // then an empty field, then a transport row add, then a NEYTEK stock lookup, and finally
        // the general stock lookup. When the length-limit condition is false, the JSON branch
        // below is used instead.
        Barkod_Kodu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Baglanti.getActiveNetworkInfo() == null) {
                    Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();
                } else {
                    if (PARAMETRE.TTI_FIRMA_KODU.toString().equals("AKTIF") || !PARAMETRE.SABIT_SECILEN_MENU.equals("TOPLU TAŞIMA LİSTESİ")) {
                        // "*342#" fills the depot slip automatically on the server
                        if (Barkod_Kodu.getText().toString().equals("*342#") & (PARAMETRE.SABIT_SECILEN_MENU.equals("DEPO ÇIKIŞ FİŞİ") | PARAMETRE.SABIT_SECILEN_MENU.equals("DEPO GİRİŞ FİŞİ"))) {
                            // Sends the slip's reference and fatura number. Send_AutoData clears
                            // the field before its request and reloads the line list afterwards.
                            Send_AutoData er = new Send_AutoData();
                            er.execute("1", PARAMETRE.DHOZET_REF_KODU, PARAMETRE.DHOZET_FATURA_NO);
                        } else if (Barkod_Kodu.getText().toString().equals("")) {
                            Toast.makeText(getApplication(), "Barkod Kodu Boş Bırakılamaz!.", Toast.LENGTH_SHORT).cancel();
                        } else if (PARAMETRE.SABIT_SECILEN_MENU.equals("TOPLU TAŞIMA LİSTESİ")) {
                            // Transport rows are added with query type "1" only while
                            // TTIOZET_DURUMU is HAYIR, so an approved list cannot take new rows.
                            if (PARAMETRE.TTIOZET_DURUMU.equals("HAYIR")) {
                                TasimaSatir_Ekle ek = new TasimaSatir_Ekle();
                                ek.execute("1", PARAMETRE.TTIOZET_REF_KODU, Barkod_Kodu.getText().toString().trim());
                            } else {
                                Toast.makeText(getApplication(), "Belge Onaylı İşlem Yapılamaz!", Toast.LENGTH_SHORT).show();
                            }
                        } else if (PARAMETRE.USER_SQL_GEN.toString().equals("NEYTEK")) {
                            // The NEYTEK lookup sends the trimmed code and nothing else from this
                            // screen.
                            Stok_KartNeytek pk = new Stok_KartNeytek();
                            pk.execute("1", Barkod_Kodu.getText().toString().trim());
                        } else {
                            Stok_KartiListem pk = new Stok_KartiListem();
                            // The general lookup sends the code upper-cased but not trimmed. It
                            // also sends the slip's depot code and USER_SQL_STOK, which go out as
                            // Merkez_Depo and Fiziki_Depo.
                            pk.execute("0", Barkod_Kodu.getText().toString().toUpperCase(), PARAMETRE.DHOZET_DEPO_KODU.toString(), PARAMETRE.USER_SQL_STOK.toString());
                        }
                    } else {
                        try {
                            // The text is upper-cased before parsing, so keys and values both
                            // change case: {"no":"ab12"} becomes {"NO":"AB12"}. The field is then
                            // replaced by AB12, and that value is sent with query type "2".
                            JSONObject qrCodeobj = new JSONObject(Barkod_Kodu.getText().toString().toUpperCase());
                            Barkod_Kodu.requestFocus();
                            Barkod_Kodu.setText(qrCodeobj.getString("NO"));
                            TasimaSatir_Ekle lc = new TasimaSatir_Ekle();
                            lc.execute("2", PARAMETRE.TTIOZET_REF_KODU, Barkod_Kodu.getText().toString().trim());
                        } catch (Throwable t) {

                        }
                    }

                }
            }
        });

        Miktar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty quantity is rejected first, then anything of 100000 or more. So 99999
                // passes and 100000 only shows a toast. parseInt is reached only when the text is
                // not empty.
                if (Miktar.getText().toString().equals("")) {
                    Toast.makeText(getApplication(), "Miktar Boş Olamaz!", Toast.LENGTH_SHORT).show();
                } else if (Integer.parseInt(Miktar.getText().toString()) >= 100000) {
                    Toast.makeText(getApplication(), "Miktar 99.999 Fazla Olmamalı", Toast.LENGTH_SHORT).show();
                } else if (PARAMETRE.SABIT_SECILEN_MENU.equals("TOPLU TAŞIMA LİSTESİ") & PARAMETRE.TTIOZET_DURUMU.equals("HAYIR")) {
                    Hareket_Ekle ek = new Hareket_Ekle();
                    ek.execute("1", PARAMETRE.TTIOZET_REF_KODU);
                } else if (!PARAMETRE.SABIT_SECILEN_MENU.equals("TOPLU TAŞIMA LİSTESİ") && PARAMETRE.DHOZET_ONAY_DURUMU.equals("HAYIR")) {
                    Hareket_Ekle ek = new Hareket_Ekle();
                    ek.execute("1", PARAMETRE.DHOZET_REF_KODU);
                } else {
                    Toast.makeText(getApplication(), "Belge Onaylı İşlem Yapılamaz!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Copies the chosen unit into DHDETAY_BIRIM_KODU, which Hareket_Ekle sends as Birim_Kodu.
        // It then moves Katsayi_Sec to the same position and shows that coefficient. For example,
        // with BirimData [ADET, KOLI] and KatiData [1, 12], choosing KOLI shows 12.
        Birim_Sec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                PARAMETRE.DHDETAY_BIRIM_KODU = parent.getItemAtPosition(position).toString();
                Katsayi_Sec.setSelection(position);
                Miktar_Adet.setText(Katsayi_Sec.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Button_Kapat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving also requires an active network. Without one the user stays on this
                // screen.
                if (Baglanti.getActiveNetworkInfo() == null) {
                    Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(getApplicationContext(), Depo_Hareket.class));
                    finish();
                }
            }
        });

        // Applies the same checks and dispatch as the Miktar click handler. A change to either
        // handler needs the same change in the other.
        Button_Ekleme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Miktar.getText().toString().equals("")) {
                    Toast.makeText(getApplication(), "Miktar Boş Olamaz!", Toast.LENGTH_SHORT).show();
                } else if (Integer.parseInt(Miktar.getText().toString()) >= 100000) {
                    Toast.makeText(getApplication(), "Miktar 99.999 Fazla Olmamalı", Toast.LENGTH_SHORT).show();
                } else if (PARAMETRE.SABIT_SECILEN_MENU.equals("TOPLU TAŞIMA LİSTESİ") & PARAMETRE.TTIOZET_DURUMU.equals("HAYIR")) {
                    Hareket_Ekle ek = new Hareket_Ekle();
                    ek.execute("1", PARAMETRE.TTIOZET_REF_KODU);
                } else if (!PARAMETRE.SABIT_SECILEN_MENU.equals("TOPLU TAŞIMA LİSTESİ") && PARAMETRE.DHOZET_ONAY_DURUMU.equals("HAYIR")) {
                    Hareket_Ekle ek = new Hareket_Ekle();
                    ek.execute("1", PARAMETRE.DHOZET_REF_KODU);
                } else {
                    Toast.makeText(getApplication(), "Belge Onaylı İşlem Yapılamaz!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        Button_Onayla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NEYTEK back ends never get approval, only a toast. All others must confirm in a
                // dialog first.
                if (PARAMETRE.USER_SQL_GEN.toString().equals("NEYTEK")) {
                    Toast.makeText(DepoFisGirisi_Menu.this, "Onaylama İşlemi Yapılamaz!", Toast.LENGTH_SHORT).show();
                } else {
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(DepoFisGirisi_Menu.this);
                    alertDialog.setMessage("Belgeyi Onaylamak İstediğinizden Emin misiniz?");
                    alertDialog.setIcon(R.mipmap.ic_launcher);
                    alertDialog.setPositiveButton("EVET", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Approval uses query type "2" with the transport reference in
                            // transport mode, and "1" with the slip reference otherwise.
                            // Onaylama_Unitesi leaves the screen when it finishes.
                            if (PARAMETRE.SABIT_SECILEN_MENU.equals("TOPLU TAŞIMA LİSTESİ")) {
                                Onaylama_Unitesi si3 = new Onaylama_Unitesi();
                                si3.execute("2", PARAMETRE.TTIOZET_REF_KODU);
                            } else {
                                Onaylama_Unitesi si3 = new Onaylama_Unitesi();
                                si3.execute("1", PARAMETRE.DHOZET_REF_KODU);
                            }
                        }
                    });
                    alertDialog.setNegativeButton("HAYIR", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    alertDialog.show();
                }
            }
        });


    }

    /**
     * Loads a depot slip's lines through Read_HareketDetay and binds them to the list. A double
     * tap on a row offers to delete that line. Afterwards the header row is filled from the DHOZET
     * fields and the approve button is enabled or disabled.
     */
    public class Hareket_Listem extends AsyncTask<String, String, String> {
        final String NAMESPACE = "http://www.egayazilim.com/";
        final String METHOD_NAME = "Read_HareketDetay";
        final String SOAP_ACTION = "http://www.egayazilim.com/Read_HareketDetay";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";
        /**
         * Each execution has its own list, so every reload starts empty, and the adapter built in
         * onPostExecute holds this task's rows.
         */
        List<Map<String, String>> ListemData = new ArrayList<Map<String, String>>();


        protected void onPreExecute() {
            loading = new ProgressDialog(DepoFisGirisi_Menu.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            loading.setCancelable(false);
            // Clears the last line reference before the reload so the value left by an earlier add
            // is not read as a current one.
            PARAMETRE.DHDETAY_REF_KODU = "0";
            Tasima_Bilgi.setVisibility(View.VISIBLE);
        }

        protected void onPostExecute(String RecMesaj) {
            // The dialog is dismissed before any other work, so a task started from this screen
            // can put its own dialog in the shared loading field.
            loading.dismiss();
            Toast.makeText(DepoFisGirisi_Menu.this, "Mesaj Yok.", Toast.LENGTH_SHORT).cancel();
            // SimpleAdapter pairs from and to by position and binds only as many keys as there are
            // ids. Here it binds six of the seven keys, so REF_KODU stays in each row map for the
            // delete handler but appears in no view.
            final String[] from = new String[]{"STOK_KODU", "STOK_ADI", "BARKOD_KODU", "STOK_GRUBU", "MIKTAR", "BIRIM_KODU", "REF_KODU"};
            final int[] to = new int[]{R.id.Stok_Kodu, R.id.Stok_Adi, R.id.Barkod_Kodu, R.id.Stok_Grubu, R.id.Miktar, R.id.Birim_Adi};
            final SimpleAdapter ADA = new SimpleAdapter(DepoFisGirisi_Menu.this, ListemData, R.layout.depofisgirisi_satir, from, to);
            Listelerim.setAdapter(ADA);
            Listelerim.setBackgroundColor(Color.parseColor(PARAMETRE.ONAYLANAN_RENK));
            Listelerim.setOnItemClickListener(new ListView.OnItemClickListener() {
                // The tap counter belongs to this listener instance. A new listener, and so a
                // fresh count, is installed on every reload.
                int i = 0;

                // a second tap within 250 ms asks to remove the row
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // getItem returns the row map itself. The cast works because doInBackground
                    // builds every row as a HashMap.
                    final HashMap<String, Object> DataOku = (HashMap<String, Object>) ADA.getItem(position);
                    // Example: a tap at 0 ms sets i to 1 and posts a reset for 250 ms. A tap at
                    // 180 ms makes i 2 and opens the dialog. A tap at 300 ms, after the reset,
                    // counts as a new first tap.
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
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(DepoFisGirisi_Menu.this);
                        alertDialog.setMessage(DataOku.get("STOK_KODU").toString() + " Kartı Çıkartmak İstediğinizden Emin misiniz?");
                        alertDialog.setIcon(R.mipmap.ic_launcher);
                        alertDialog.setPositiveButton("EVET", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // A line is deleted with query type "2" and the row's SATIR_REF,
                                // and only while DHOZET_ONAY_DURUMU is HAYIR.
                                if (PARAMETRE.DHOZET_ONAY_DURUMU.equals("HAYIR")) {
                                    Hareket_Silme er = new Hareket_Silme();
                                    er.execute("2", DataOku.get("REF_KODU").toString());
                                } else {
                                    Toast.makeText(getApplication(), "Belge Onaylı İşlem Yapılamaz!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        alertDialog.setNegativeButton("HAYIR", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        alertDialog.show();
                        i = 0;
                    }
                }
            });
            // The int is formatted through a float only to gain grouping. For example, 1500 shows
            // as "1,500".
            Belge_Adedi.setText(Decimal2.format(Float.parseFloat(Integer.toString(BelgeAdedi))));
            Parca_Adedi.setText(Decimal2.format((Float.parseFloat(Integer.toString(ParcaAdedi)))));
            // The transport header row is reused for depot slips. Plate, time, helper and route
            // get fixed texts, and date, number, depot, status and responsible person come from
            // the DHOZET fields.
            Plaka_No.setText("00 00 000");
            Islem_Tarihi.setText(PARAMETRE.DHOZET_TARIH);
            Islem_Saati.setText("00:00");
            Evrak_No.setText(PARAMETRE.DHOZET_FATURA_NO);
            Depo_Kodu.setText(PARAMETRE.DHOZET_DEPO_KODU);
            Onay_Durumu.setText(PARAMETRE.DHOZET_ONAY_DURUMU);
            Sorumlu_Kisi.setText(PARAMETRE.DHOZET_YUKLEYICI_KODU);
            Destek_Kisi.setText("KENDİSİ");
            Rut_Kodu.setText("MERKEZ");
            Kisa_Not.setText("");
            Tasima_Bilgi.setVisibility(View.VISIBLE);
            // Once the shown status reads EVET, the approve button is disabled, so an approved
            // document cannot be sent for approval again.
            if (Onay_Durumu.getText().toString().equals("EVET")) {
                Button_Onayla.setEnabled(false);
            } else {
                Button_Onayla.setEnabled(true);
            }
        }

        protected String doInBackground(String... id_Data) {

            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            // NEYTEK back ends always get query type "10", whatever the caller passed.
            Sorgulanacak.addProperty("Sorgu_Tipi", (PARAMETRE.USER_SQL_GEN.toString().equals("NEYTEK") ? "10" : id_Data[0].toString()));
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu", PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Fis_Ref", id_Data[1].toString());
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 shape the request the way ASP.NET .asmx services expect. Every
            // request in this class sets it.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

            try {
                androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
                // The reply is a .NET DataSet. Its rows are the children of NewDataSet inside
                // diffgram. If any step throws, the catch stores the exception text, and the
                // counters keep their earlier values, because they are reset only after this
                // point.
                SoapObject response = (SoapObject) soapEnvelope.getResponse();
                SoapObject diffgram = (SoapObject) response.getProperty("diffgram");
                SoapObject NewDataSet = (SoapObject) diffgram.getProperty("NewDataSet");
                ListemData.clear();
                ParcaAdedi = 0;
                BelgeAdedi = 0;
                BelgeAdedi = NewDataSet.getPropertyCount();
                for (int i = 0; i < NewDataSet.getPropertyCount(); i++) {
                    Map<String, String> datanum = new HashMap<String, String>();
                    SoapObject GetData = (SoapObject) NewDataSet.getProperty(i);
                    datanum.put("REF_KODU", GetData.getProperty("SATIR_REF").toString().toUpperCase());
                    datanum.put("STOK_KODU", GetData.getProperty("STOK_KODU").toString().toUpperCase());
                    // ksoap2 renders an empty element as anyType{}. After upper-casing that text
                    // is ANYTYPE{}, so it is blanked in the optional barcode and group columns.
                    datanum.put("BARKOD_KODU", GetData.getProperty("BARKOD_KODU").toString().toUpperCase().replace("ANYTYPE{}", ""));
                    datanum.put("STOK_ADI", GetData.getProperty("STOK_ADI").toString().toUpperCase());
                    datanum.put("STOK_GRUBU", GetData.getProperty("STOK_GRUBU").toString().toUpperCase().replace("ANYTYPE{}", ""));
                    datanum.put("MIKTAR", GetData.getProperty("MIKTAR").toString().toUpperCase());
                    datanum.put("BIRIM_KODU", GetData.getProperty("BIRIM_KODU").toString().toUpperCase());
                    try {
                        // Only whole-number quantities add to the total. Rows with MIKTAR 3, 2 and
                        // 1.5 give 5, because parseInt rejects "1.5" and that row adds 0.
                        ParcaAdedi = ParcaAdedi + Integer.parseInt(GetData.getProperty("MIKTAR").toString());
                    } catch (Exception e) {
                        ParcaAdedi = ParcaAdedi + 0;
                    }
                    ListemData.add(datanum);
                }
                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu";
            } catch (Exception e) {
                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            return null;
        }
    }

    /**
     * Loads a stock card's units and their coefficients through Read_BirimKodu and binds them to
     * the two spinners. For NEYTEK back ends, a single ADET/1 pair replaces whatever was read.
     */
    public class Birim_Yukle extends AsyncTask<String, String, String> {
        final String NAMESPACE = "http://www.egayazilim.com/";
        final String METHOD_NAME = "Read_BirimKodu";
        final String SOAP_ACTION = "http://www.egayazilim.com/Read_BirimKodu";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";

        protected void onPreExecute() {
            // Fresh lists on every run keep this load's pairs apart from the lists the current
            // adapters still show.
            BirimData = new ArrayList<>();
            BirimData.clear();
            KatiData = new ArrayList<>();
            KatiData.clear();
        }

        protected void onPostExecute(String RecMesaj) {
            // NEYTEK replaces any loaded units with a single ADET unit of coefficient 1. Other
            // back ends show the pairs the server returned, which stays empty if the request
            // failed.
            if (PARAMETRE.USER_SQL_GEN.toString().equals("NEYTEK")) {
                BirimData.clear();
                BirimData.add("ADET");
                KatiData.clear();
                KatiData.add("1");
                BirimAdapter = new ArrayAdapter<String>(DepoFisGirisi_Menu.this, android.R.layout.simple_spinner_item, BirimData);
                BirimAdapter.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
                Birim_Sec.setAdapter(BirimAdapter);
                Birim_Sec.setSelection(0);

                KatiAdapter = new ArrayAdapter<String>(DepoFisGirisi_Menu.this, android.R.layout.simple_spinner_item, KatiData);
                KatiAdapter.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
                Katsayi_Sec.setAdapter(KatiAdapter);
                Katsayi_Sec.setSelection(0);
            } else {
                BirimAdapter = new ArrayAdapter<String>(DepoFisGirisi_Menu.this, android.R.layout.simple_spinner_item, BirimData);
                BirimAdapter.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
                Birim_Sec.setAdapter(BirimAdapter);
                // Selecting position 0 lets the Birim_Sec listener from onCreate copy the first
                // unit into DHDETAY_BIRIM_KODU and show its coefficient.
                Birim_Sec.setSelection(0);

                KatiAdapter = new ArrayAdapter<String>(DepoFisGirisi_Menu.this, android.R.layout.simple_spinner_item, KatiData);
                KatiAdapter.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
                Katsayi_Sec.setAdapter(KatiAdapter);
                Katsayi_Sec.setSelection(0);
            }
            Toast.makeText(DepoFisGirisi_Menu.this, "Mesaj Yok.", Toast.LENGTH_SHORT).cancel();

        }

        protected String doInBackground(String... id_Data) {
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            // Callers pass "1" when DHOZET_BIRIM_SEC is ADET and "2" otherwise, with the stock
            // card's STOK_REF.
            Sorgulanacak.addProperty("Sorgu_Tipi", id_Data[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu", PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Stok_Ref", id_Data[1].toString());
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

            try {
                androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
                SoapObject response = (SoapObject) soapEnvelope.getResponse();
                SoapObject diffgram = (SoapObject) response.getProperty("diffgram");
                SoapObject NewDataSet = (SoapObject) diffgram.getProperty("NewDataSet");

                // Appending unit and coefficient in the same step keeps the two lists aligned by
                // index. If a row fails midway, the catch leaves only the pairs read before it.
                for (int i = 0; i < NewDataSet.getPropertyCount(); i++) {
                    SoapObject GetData = (SoapObject) NewDataSet.getProperty(i);
                    BirimData.add(GetData.getProperty("BIRIM_KODU").toString());
                    KatiData.add(GetData.getProperty("KAT_SAYI").toString());
                }
                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu.";
            } catch (Exception e) {
                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            return PARAMETRE.SABIT_MESAJ;
        }
    }

    /**
     * Supplies the single ADET unit with coefficient 1 without a network call. The NEYTEK lookup
     * uses it.
     */
    public class Birim_Yukle2 extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            BirimData = new ArrayList<>();
            BirimData.clear();
            KatiData = new ArrayList<>();
            KatiData.clear();
        }

        protected void onPostExecute(String RecMesaj) {
            BirimAdapter = new ArrayAdapter<String>(DepoFisGirisi_Menu.this, android.R.layout.simple_spinner_item, BirimData);
            BirimAdapter.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
            Birim_Sec.setAdapter(BirimAdapter);
            Birim_Sec.setSelection(0);

            KatiAdapter = new ArrayAdapter<String>(DepoFisGirisi_Menu.this, android.R.layout.simple_spinner_item, KatiData);
            KatiAdapter.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
            Katsayi_Sec.setAdapter(KatiAdapter);
            Katsayi_Sec.setSelection(0);

            Toast.makeText(DepoFisGirisi_Menu.this, "Mesaj Yok.", Toast.LENGTH_SHORT).cancel();

        }

        /**
         * Runs off the main thread but only fills the fixed pair. onPostExecute then binds it
         * exactly as Birim_Yukle does.
         */
        protected String doInBackground(String... id_Data) {
            try {
                BirimData.clear();
                BirimData.add("ADET");
                KatiData.clear();
                KatiData.add("1");
            } catch (Exception e) {

            }
            return PARAMETRE.SABIT_MESAJ;
        }
    }

    /**
     * Looks up stock cards by barcode through Read_StokKarti. The action depends on how many cards
     * match. With none it reloads the document list. With one it opens the stock panel. With
     * several it lists them so the user can pick one. The picked card's reference and barcode are
     * left in the STOKKARTI fields for Hareket_Ekle.
     */
    public class Stok_KartiListem extends AsyncTask<String, String, String> {
        final String NAMESPACE = "http://www.egayazilim.com/";
        final String METHOD_NAME = "Read_StokKarti";
        final String SOAP_ACTION = "http://www.egayazilim.com/Read_StokKarti";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";
        List<Map<String, String>> StokListemData = new ArrayList<Map<String, String>>();

        protected void onPreExecute() {
            // Clears the stock panel and both counters before the request, so values from a
            // previous card cannot stay visible if this lookup fails.
            Stok_Bilgi.setVisibility(View.GONE);
            Tasima_Bilgi.setVisibility(View.GONE);
            loading = new ProgressDialog(DepoFisGirisi_Menu.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            loading.setCancelable(false);
            Miktar.setText("");
            Stok_Kodu.setText("");
            Barkod_KoduT.setText("");
            Stok_Adi.setText("");
            Stok_Grubu.setText("");
            Stok_Bakiye1.setText("");
            Stok_Bakiye2.setText("");
            Kdv_Orani.setText("");
            Birim_Fiyati.setText("");
            Indirimli_Fiyati.setText("");
            ParcaAdedi = 0;
            BelgeAdedi = 0;
            Parca_Adedi.setText("");
            Belge_Adedi.setText("");
        }

        protected void onPostExecute(String RecMesaj) {
            // The dialog is dismissed and the field is cleared first. This lets the next scan
            // start empty and lets a chained task show its own dialog.
            loading.dismiss();
            Barkod_Kodu.setText("");
            Toast.makeText(DepoFisGirisi_Menu.this, "Mesaj Yok.", Toast.LENGTH_SHORT).cancel();
            final String[] from = new String[]{"STOK_KODU", "BARKOD_KODU", "STOK_ADI", "STOK_GRUBU", "STOK_BAKIYE1", "STOK_BAKIYE2", "BIRIM_FIYATI", "INDIRIMLI_FIYATI", "KDV_ORANI", "STOK_REF"};
            // Only the first six keys reach the row views. The remaining prices, VAT and STOK_REF
            // are kept in each map for the click handler.
            final int[] to = new int[]{R.id.Stok_Kodu, R.id.Barkod_Kodu, R.id.Stok_Adi, R.id.Stok_Grubu, R.id.Stok_Bakiye1, R.id.Stok_Bakiye2};
            final SimpleAdapter ADA = new SimpleAdapter(DepoFisGirisi_Menu.this, StokListemData, R.layout.stoklistesatir_menu, from, to);
            // No match shows a toast and reloads the active document's list, which also shows
            // Tasima_Bilgi again.
            if (BelgeAdedi == 0) {
                Toast.makeText(DepoFisGirisi_Menu.this, "Stok Kartı Bulunamadı.", Toast.LENGTH_SHORT).show();
                if (PARAMETRE.SABIT_SECILEN_MENU.equals("TOPLU TAŞIMA LİSTESİ")) {
                    Toplutasima_Icerik si2 = new Toplutasima_Icerik();
                    si2.execute("2", PARAMETRE.TTIOZET_REF_KODU);
                } else {
                    Hareket_Listem si2 = new Hareket_Listem();
                    si2.execute("1", PARAMETRE.DHOZET_REF_KODU);
                }
            }

            // With exactly one match, the STOKKARTI fields filled in doInBackground describe that
            // card. The panel is filled from them, and its units are loaded with the same ADET
            // rule as a row tap.
            if (BelgeAdedi == 1) {
                if (PARAMETRE.DHOZET_BIRIM_SEC.equals("ADET")) {
                    Birim_Yukle si = new Birim_Yukle();
                    si.execute("1", PARAMETRE.STOKKARTI_STOK_REF);
                } else {
                    Birim_Yukle si = new Birim_Yukle();
                    si.execute("2", PARAMETRE.STOKKARTI_STOK_REF);
                }
                Tasima_Bilgi.setVisibility(View.GONE);
                Stok_Bilgi.setVisibility(View.VISIBLE);
                Miktar.requestFocus();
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
                // The result list is removed so the stock panel is the only content, and the
                // background takes the waiting colour.
                Listelerim.setAdapter(null);
                Listelerim.setBackgroundColor(Color.parseColor(PARAMETRE.BEKLENEN_RENK));
                // In the balance-checked menu, the quantity is taken from the shown balance with
                // its separators removed. For example, "1,234" becomes "1234", and a line is
                // posted at once. Otherwise the user types a quantity.
                if (PARAMETRE.SABIT_SECILEN_MENU.equals("STOK BAKİYE KONTROLLÜ")) {
                    Miktar.setText(PARAMETRE.STOKKARTI_STOK_BAKIYE1.replace(",", "").replace(".", ""));
                    Hareket_Ekle ek = new Hareket_Ekle();
                    ek.execute("1", PARAMETRE.DHOZET_REF_KODU);
                } else {
                    Toast.makeText(getApplication(), "Belge Onaylı İşlem Yapılamaz!", Toast.LENGTH_SHORT).cancel();
                }
            }

            // With two or more matches, the list shows them and each row's tap handler below
            // selects one.
            if (BelgeAdedi >= 2) {
                Toast.makeText(DepoFisGirisi_Menu.this, BelgeAdedi + " Adet Kayıt Bulundu.", Toast.LENGTH_SHORT).show();
                Listelerim.setAdapter(ADA);
                Listelerim.setBackgroundColor(Color.parseColor(PARAMETRE.BEKLENEN_RENK));
                Tasima_Bilgi.setVisibility(View.GONE);
            }

            Listelerim.setOnItemClickListener(new ListView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    HashMap<String, Object> DataOku = (HashMap<String, Object>) ADA.getItem(position);
                    // A tap copies only the reference and barcode into PARAMETRE. Stock code and
                    // name go into the panel views, and Hareket_Ekle reads them from there, so the
                    // panel must be filled before a line is added.
                    PARAMETRE.STOKKARTI_STOK_REF = DataOku.get("STOK_REF").toString(); PARAMETRE.STOKKARTI_BARKOD_KODU = DataOku.get("BARKOD_KODU").toString();
                    if (PARAMETRE.DHOZET_BIRIM_SEC.equals("ADET")) {
                        Birim_Yukle si = new Birim_Yukle();
                        si.execute("1", PARAMETRE.STOKKARTI_STOK_REF);
                    } else {
                        Birim_Yukle si = new Birim_Yukle();
                        si.execute("2", PARAMETRE.STOKKARTI_STOK_REF);
                    }
                    Tasima_Bilgi.setVisibility(View.GONE);
                    Stok_Bilgi.setVisibility(View.VISIBLE);
                    Miktar.setText("");
                    Miktar.requestFocus();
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
                    Listelerim.setBackgroundColor(Color.parseColor(PARAMETRE.BEKLENEN_RENK));
                    // In the balance-checked menu, a tapped card posts its whole formatted balance
                    // as the quantity straight away, the same way the single-match case does.
                    if (PARAMETRE.SABIT_SECILEN_MENU.equals("STOK BAKİYE KONTROLLÜ")) {
                        Miktar.setText(DataOku.get("STOK_BAKIYE1").toString().replace(",", "").replace(".", ""));
                        Hareket_Ekle ek = new Hareket_Ekle();
                        ek.execute("1", PARAMETRE.DHOZET_REF_KODU);
                    } else {
                        Toast.makeText(getApplication(), "Belge Onaylı İşlem Yapılamaz!", Toast.LENGTH_SHORT).cancel();
                    }
                }
            });
            // These labels are written last and override the plain Integer.toString text set in
            // the single-match case with the grouped format.
            Tasima_Bilgi.setVisibility(View.GONE);
            Belge_Adedi.setText(Decimal2.format(Float.parseFloat(Integer.toString(BelgeAdedi))));
            Parca_Adedi.setText(Decimal2.format(Float.parseFloat(Integer.toString(ParcaAdedi))));
        }

        protected String doInBackground(String... id_Data) {
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            Sorgulanacak.addProperty("Sorgu_Tipi", id_Data[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu", PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Barkod_Kodu", id_Data[1].toString());
            Sorgulanacak.addProperty("Merkez_Depo", id_Data[2].toString());
            Sorgulanacak.addProperty("Fiziki_Depo", id_Data[3].toString());
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

            try {
                androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
                SoapObject response = (SoapObject) soapEnvelope.getResponse();
                // The diffgram and NewDataSet are read by position here rather than by name:
                // property 1 of the reply, then its child 0.
                SoapObject diffgram = (SoapObject) response.getProperty(1);
                SoapObject NewDataSet = (SoapObject) diffgram.getProperty(0);
                // BelgeAdedi is set before the loop, so a row that throws leaves it at the
                // server's row count while the list holds only the rows parsed before that row.
                BelgeAdedi = NewDataSet.getPropertyCount();
                ParcaAdedi = 0;
                StokListemData.clear();
                for (int i = 0; i < NewDataSet.getPropertyCount(); i++) {
                    Map<String, String> datanum = new HashMap<String, String>();
                    SoapObject GetData = (SoapObject) NewDataSet.getProperty(i);
                    // Each row overwrites the STOKKARTI fields. After the loop they describe the
                    // last card, which is the only card when BelgeAdedi is 1.
                    PARAMETRE.STOKKARTI_STOK_REF = GetData.getProperty("STOK_REF").toString().toUpperCase();
                    PARAMETRE.STOKKARTI_STOK_KODU = GetData.getProperty("STOK_KODU").toString().toUpperCase();
                    PARAMETRE.STOKKARTI_BARKOD_KODU = GetData.getProperty("BARKOD_KODU").toString().toUpperCase();
                    PARAMETRE.STOKKARTI_STOK_ADI = GetData.getProperty("STOK_ADI").toString().toUpperCase();
                    PARAMETRE.STOKKARTI_STOK_GRUBU = GetData.getProperty("STOK_GRUBU").toString().toUpperCase().replace("ANYTYPE{}", "");
                    // Characters 2 and 3 of the VAT text are kept, so 0.18 becomes "% 18". A value
                    // shorter than four characters throws and ends the loop through the outer
                    // catch.
                    PARAMETRE.STOKKARTI_KDV_ORANI = "% " + GetData.getProperty("KDV_ORANI").toString().substring(2, 4);
                    PARAMETRE.STOKKARTI_STOK_BAKIYE1 = Decimal2.format(Float.parseFloat(GetData.getProperty("STOK_BAKIYE1").toString().toUpperCase()));
                    PARAMETRE.STOKKARTI_STOK_BAKIYE2 = Decimal2.format(Float.parseFloat(GetData.getProperty("STOK_BAKIYE2").toString().toUpperCase()));
                    PARAMETRE.STOKKARTI_BIRIM_FIYATI = Decimal.format(Float.parseFloat(GetData.getProperty("BIRIM_FIYATI").toString()));
                    PARAMETRE.STOKKARTI_INDIRIMLI_FIYATI = Decimal.format(Float.parseFloat(GetData.getProperty("INDIRIMLI_FIYATI").toString()));
                    datanum.put("STOK_REF", GetData.getProperty("STOK_REF").toString().toUpperCase());
                    datanum.put("STOK_KODU", GetData.getProperty("STOK_KODU").toString().toUpperCase());
                    datanum.put("BARKOD_KODU", GetData.getProperty("BARKOD_KODU").toString().toUpperCase());
                    datanum.put("STOK_ADI", GetData.getProperty("STOK_ADI").toString().toUpperCase());
                    datanum.put("STOK_GRUBU", GetData.getProperty("STOK_GRUBU").toString().toUpperCase().replace("ANYTYPE{}", ""));
                    datanum.put("KDV_ORANI", "% " + GetData.getProperty("KDV_ORANI").toString().substring(2, 4));
                    datanum.put("STOK_BAKIYE1", Decimal2.format(Float.parseFloat(GetData.getProperty("STOK_BAKIYE1").toString().toUpperCase())));
                    datanum.put("STOK_BAKIYE2", Decimal2.format(Float.parseFloat(GetData.getProperty("STOK_BAKIYE2").toString().toUpperCase())));
                    datanum.put("BIRIM_FIYATI", Decimal.format(Float.parseFloat(GetData.getProperty("BIRIM_FIYATI").toString().toUpperCase())));
                    datanum.put("INDIRIMLI_FIYATI", Decimal.format(Float.parseFloat(GetData.getProperty("INDIRIMLI_FIYATI").toString().toUpperCase())));
                    try {
                        // The part total sums the raw balance text with parseInt, so "12" adds 12
                        // but "12.0" adds nothing.
                        ParcaAdedi = ParcaAdedi + Integer.parseInt(GetData.getProperty("STOK_BAKIYE1").toString());
                    } catch (Exception e) {

                    }
                    StokListemData.add(datanum);
                }
                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu";
            } catch (Exception e) {
                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            return null;
        }
    }

    /**
     * Looks up a stock card for NEYTEK back ends through Read_Neytek. Any non-zero result is shown
     * as a single card taken from the STOKKARTI fields, and the fixed ADET unit is loaded through
     * Birim_Yukle2.
     */
    public class Stok_KartNeytek extends AsyncTask<String, String, String> {
        final String NAMESPACE = "http://www.egayazilim.com/";
        final String METHOD_NAME = "Read_Neytek";
        final String SOAP_ACTION = "http://www.egayazilim.com/Read_Neytek";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";
        List<Map<String, String>> Datam = new ArrayList<Map<String, String>>();

        protected void onPreExecute() {
            Stok_Bilgi.setVisibility(View.GONE);
            Tasima_Bilgi.setVisibility(View.GONE);
            loading = new ProgressDialog(DepoFisGirisi_Menu.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            loading.setCancelable(false);
            Miktar.setText("");
            Stok_Kodu.setText("");
            Barkod_KoduT.setText("");
            Stok_Adi.setText("");
            Stok_Grubu.setText("");
            Stok_Bakiye1.setText("");
            Stok_Bakiye2.setText("");
            Kdv_Orani.setText("");
            Birim_Fiyati.setText("");
            Indirimli_Fiyati.setText("");
            ParcaAdedi = 0;
            BelgeAdedi = 0;
            Parca_Adedi.setText("");
            Belge_Adedi.setText("");
        }

        protected void onPostExecute(String RecMesaj) {
            loading.dismiss();
            Barkod_Kodu.setText("");
            Toast.makeText(DepoFisGirisi_Menu.this, "Mesaj Yok.", Toast.LENGTH_SHORT).cancel();

            // As in the general lookup, no match reloads the active document list.
            if (BelgeAdedi == 0) {
                Toast.makeText(DepoFisGirisi_Menu.this, "Stok Kartı Bulunamadı.", Toast.LENGTH_SHORT).show();
                if (PARAMETRE.SABIT_SECILEN_MENU.equals("TOPLU TAŞIMA LİSTESİ")) {
                    Toplutasima_Icerik si2 = new Toplutasima_Icerik();
                    si2.execute("2", PARAMETRE.TTIOZET_REF_KODU);
                } else {
                    Hareket_Listem si2 = new Hareket_Listem();
                    si2.execute("1", PARAMETRE.DHOZET_REF_KODU);
                }
            } else {
                Tasima_Bilgi.setVisibility(View.GONE);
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
                Listelerim.setBackgroundColor(Color.parseColor(PARAMETRE.ONAYLANAN_RENK));
                Birim_Yukle2 si = new Birim_Yukle2();
                si.execute();
                Miktar.requestFocus();
                if (PARAMETRE.SABIT_SECILEN_MENU.equals("STOK BAKİYE KONTROLLÜ")) {
                    // The NEYTEK balance is used exactly as received. Unlike the general lookup,
                    // no separators are stripped before the line is posted.
                    Miktar.setText(PARAMETRE.STOKKARTI_STOK_BAKIYE1);
                    Hareket_Ekle ek = new Hareket_Ekle();
                    ek.execute("1", PARAMETRE.DHOZET_REF_KODU);
                } else {
                    Toast.makeText(getApplication(), "Belge Onaylı İşlem Yapılamaz!", Toast.LENGTH_SHORT).cancel();
                }
            }
        }

        /**
         * This request carries only query type, code and database, with no firm, period or depot.
         */
        protected String doInBackground(String... id_Data) {
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            Sorgulanacak.addProperty("Sorgu_Tipi", id_Data[0].toString());
            Sorgulanacak.addProperty("Barkod_Kodu", id_Data[1].toString());
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

            try {
                androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
                SoapObject response = (SoapObject) soapEnvelope.getResponse();
                SoapObject diffgram = (SoapObject) response.getProperty(1);
                SoapObject NewDataSet = (SoapObject) diffgram.getProperty(0);
                Datam.clear();
                ParcaAdedi = 0;
                // Only the count and the STOKKARTI fields come out of this loop. Values are copied
                // raw, with no number formatting, except for the anyType{} blanking of the group
                // column.
                BelgeAdedi = NewDataSet.getPropertyCount();
                for (int i = 0; i < NewDataSet.getPropertyCount(); i++) {
                    Map<String, String> datanum = new HashMap<String, String>();
                    SoapObject GetData = (SoapObject) NewDataSet.getProperty(i);
                    PARAMETRE.STOKKARTI_STOK_REF = GetData.getProperty("STOK_REF").toString().toUpperCase();
                    PARAMETRE.STOKKARTI_STOK_KODU = GetData.getProperty("STOK_KODU").toString().toUpperCase();
                    PARAMETRE.STOKKARTI_BARKOD_KODU = GetData.getProperty("BARKOD_KODU").toString().toUpperCase();
                    PARAMETRE.STOKKARTI_STOK_ADI = GetData.getProperty("STOK_ADI").toString().toUpperCase();
                    PARAMETRE.STOKKARTI_STOK_GRUBU = GetData.getProperty("STOK_GRUBU").toString().toUpperCase().replace("ANYTYPE{}", "");
                    PARAMETRE.STOKKARTI_KDV_ORANI = GetData.getProperty("KDV_ORANI").toString();
                    PARAMETRE.STOKKARTI_STOK_BAKIYE1 = GetData.getProperty("STOK_BAKIYE1").toString();
                    PARAMETRE.STOKKARTI_STOK_BAKIYE2 = GetData.getProperty("STOK_BAKIYE2").toString();
                    PARAMETRE.STOKKARTI_BIRIM_FIYATI = GetData.getProperty("BIRIM_FIYATI").toString();
                    PARAMETRE.STOKKARTI_INDIRIMLI_FIYATI = GetData.getProperty("BIRIM_FIYATI").toString();
                }
                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu";
            } catch (Exception e) {
                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            return null;
        }
    }

    /**
     * Loads a transport list's invoices through the same Read_HareketDetay method, with the
     * caller's query type "2". It binds them to the list with double-tap removal and fills the
     * header from the TTIOZET fields.
     */
    public class Toplutasima_Icerik extends AsyncTask<String, String, String> {
        final String NAMESPACE = "http://www.egayazilim.com/";
        final String METHOD_NAME = "Read_HareketDetay";
        final String SOAP_ACTION = "http://www.egayazilim.com/Read_HareketDetay";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";
        List<Map<String, String>> ListemData = new ArrayList<Map<String, String>>();

        protected void onPreExecute() {
            // Clears the transport line reference before reloading, as Hareket_Listem does for
            // depot lines.
            PARAMETRE.TTIDETAY_REF_KODU = "0";
            loading = new ProgressDialog(DepoFisGirisi_Menu.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            loading.setCancelable(false);
        }

        protected void onPostExecute(String RecMesaj) {
            Toast.makeText(DepoFisGirisi_Menu.this, "Mesaj Yok.", Toast.LENGTH_SHORT).cancel();
            loading.dismiss();
            Stok_Bilgi.setVisibility(View.GONE);
            Tasima_Bilgi.setVisibility(View.VISIBLE);
            final String[] from = new String[]{"FATURA_NO", "FATURA_TARIHI", "MUSTERI_UNVANI", "FATURA_TUTARI", "PARCA_ADEDI", "REF_KODU"};
            // Five ids bind the first five keys. REF_KODU stays unbound and serves only the
            // removal handler.
            final int[] to = new int[]{R.id.Fatura_No, R.id.Fatura_Tarihi, R.id.Musteri_Unvani, R.id.Fatura_Tutari, R.id.Parca_Adedi};
            final SimpleAdapter ADA = new SimpleAdapter(DepoFisGirisi_Menu.this, ListemData, R.layout.toplutasimaicerik_satir, from, to);
            Listelerim.setAdapter(ADA);
            Listelerim.setBackgroundColor(Color.parseColor(PARAMETRE.ONAYLANAN_RENK));
            Listelerim.setOnItemClickListener(new ListView.OnItemClickListener() {
                int i = 0;

                // a second tap within 250 ms asks to remove the invoice
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    final HashMap<String, Object> DataOku = (HashMap<String, Object>) ADA.getItem(position);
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
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(DepoFisGirisi_Menu.this);
                        alertDialog.setMessage(DataOku.get("FATURA_NO").toString() + " Faturayı Çıkartmak İstediğinizden Emin misiniz?");
                        alertDialog.setIcon(R.mipmap.ic_launcher);
                        alertDialog.setPositiveButton("EVET", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // An invoice is removed with query type "4" and its REF_KODU, and
                                // only while the list's TTIOZET_DURUMU is HAYIR.
                                if (PARAMETRE.TTIOZET_DURUMU.equals("HAYIR")) {
                                    Hareket_Silme er = new Hareket_Silme();
                                    er.execute("4", DataOku.get("REF_KODU").toString());
                                } else {
                                    Toast.makeText(getApplication(), "Belge Onaylı İşlem Yapılamaz!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        alertDialog.setNegativeButton("HAYIR", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        alertDialog.show();
                        i = 0;
                    }
                }
            });
            Plaka_No.setText(PARAMETRE.TTIOZET_ARAC_PLAKA);
            Islem_Tarihi.setText(PARAMETRE.TTIOZET_SEVK_TARIHI);
            Islem_Saati.setText(PARAMETRE.TTIOZET_ISLEM_SAATI);
            Evrak_No.setText(PARAMETRE.TTIOZET_EVRAK_NO);
            Depo_Kodu.setText(PARAMETRE.TTIOZET_DEPO_KODU);
            Onay_Durumu.setText(PARAMETRE.TTIOZET_DURUMU);
            Sorumlu_Kisi.setText(PARAMETRE.TTIOZET_SOFOR_ADI);
            Destek_Kisi.setText(PARAMETRE.TTIOZET_YARDIMCI_ADI);
            Rut_Kodu.setText(PARAMETRE.TTIOZET_RUT_KODU);
            Kisa_Not.setText(PARAMETRE.TTIOZET_KISA_NOT);
            Belge_Adedi.setText(Decimal2.format(Float.parseFloat(Integer.toString(BelgeAdedi))));
            Parca_Adedi.setText(Decimal2.format((Float.parseFloat(Integer.toString(ParcaAdedi)))));
            // The approve button follows the list's status text. EVET disables it, and any other
            // value enables it.
            if (Onay_Durumu.getText().toString().equals("EVET")) {
                Button_Onayla.setEnabled(false);
            } else {
                Button_Onayla.setEnabled(true);
            }
        }

        protected String doInBackground(String... id_Data) {
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            Sorgulanacak.addProperty("Sorgu_Tipi", id_Data[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu", PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Fis_Ref", id_Data[1].toString());
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

            try {
                androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
                SoapObject response = (SoapObject) soapEnvelope.getResponse();
                SoapObject diffgram = (SoapObject) response.getProperty("diffgram");
                SoapObject NewDataSet = (SoapObject) diffgram.getProperty("NewDataSet");
                ListemData.clear();
                ParcaAdedi = 0;
                BelgeAdedi = NewDataSet.getPropertyCount();
                for (int i = 0; i < NewDataSet.getPropertyCount(); i++) {
                    Map<String, String> datanum = new HashMap<String, String>();
                    SoapObject GetData = (SoapObject) NewDataSet.getProperty(i);
                    // ksoap2's getProperty throws when an element is missing. So each optional
                    // column has its own fallback: BU_GUN for the date, TANIMSIZ for the customer,
                    // and 0 for the amount and part count.
                    datanum.put("REF_KODU", GetData.getProperty("REF_KODU").toString());
                    datanum.put("FATURA_NO", GetData.getProperty("FATURA_NO").toString());
                    try {
                        datanum.put("FATURA_TARIHI", GetData.getProperty("FATURA_TARIHI").toString());
                    } catch (Exception e) {
                        datanum.put("FATURA_TARIHI", GetData.getProperty("BU_GUN").toString());
                    }
                    try {
                        datanum.put("MUSTERI_UNVANI", GetData.getProperty("MUSTERI_UNVANI").toString());
                    } catch (Exception e) {
                        datanum.put("MUSTERI_UNVANI", "TANIMSIZ");
                    }
                    try {
                        datanum.put("FATURA_TUTARI", Decimal.format(Float.parseFloat(GetData.getProperty("FATURA_TUTARI").toString())));
                    } catch (Exception e) {
                        datanum.put("FATURA_TUTARI", Decimal.format(Float.parseFloat("0")));
                    }
                    try {
                        datanum.put("PARCA_ADEDI", Decimal2.format(Float.parseFloat(GetData.getProperty("PARCA_ADEDI").toString())));
                    } catch (Exception e) {
                        datanum.put("PARCA_ADEDI", Decimal2.format(Float.parseFloat("0")));
                    }
                    try {
                        // Whole-number part counts are summed. A missing or decimal value adds 0.
                        // For example, rows of 4, 6 and a missing count give 10.
                        ParcaAdedi = ParcaAdedi + Integer.parseInt(GetData.getProperty("PARCA_ADEDI").toString());
                    } catch (Exception e) {
                        ParcaAdedi = ParcaAdedi + 0;
                    }
                    ListemData.add(datanum);
                }
                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu";
            } catch (Exception e) {
                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            return null;
        }
    }

    /**
     * Adds a scanned invoice to the transport list through Send_NewTTISatir. The server answers
     * with a REF_KODU and a STATUS_KODU. A K100 code leads to a confirmation and a resend. Any
     * other answer is shown and the list is reloaded.
     */
    public class TasimaSatir_Ekle extends AsyncTask<String, String, String> {
        final String NAMESPACE = "http://www.egayazilim.com/";
        final String METHOD_NAME = "Send_NewTTISatir";
        final String SOAP_ACTION = "http://www.egayazilim.com/Send_NewTTISatir";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";

        protected void onPreExecute() {
            // Resetting to "0" first stops a K100 from an earlier call from opening the dialog
            // again when this request fails.
            PARAMETRE.TTIDETAY_REF_KODU = "0";
            loading = new ProgressDialog(DepoFisGirisi_Menu.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            loading.setCancelable(false);
        }

        @Override
        protected void onPostExecute(String RecMesaj) {
            loading.dismiss();
            Toast.makeText(DepoFisGirisi_Menu.this, PARAMETRE.SABIT_MESAJ.toString(), Toast.LENGTH_SHORT).cancel();
            // For K100, the server's status text is the dialog message. Barkod_Kodu is
            // deliberately left filled here, because the EVET handler resends its text.
            if (PARAMETRE.TTIDETAY_REF_KODU.toString().equals("K100")) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(DepoFisGirisi_Menu.this);
                alertDialog.setMessage(PARAMETRE.SABIT_MESAJ.toString());
                alertDialog.setIcon(R.mipmap.ic_launcher);
                alertDialog.setPositiveButton("EVET", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The resend uses query type "100" when TTI_FIRMA_KODU is AKTIF and "200"
                        // otherwise. The list reference and code stay the same.
                        if (PARAMETRE.TTI_FIRMA_KODU.toString().equals("AKTIF")) {
                            TasimaSatir_Ekle ek2 = new TasimaSatir_Ekle();
                            ek2.execute("100", PARAMETRE.TTIOZET_REF_KODU, Barkod_Kodu.getText().toString());
                        } else {
                            TasimaSatir_Ekle ek2 = new TasimaSatir_Ekle();
                            ek2.execute("200", PARAMETRE.TTIOZET_REF_KODU, Barkod_Kodu.getText().toString());
                        }
                    }
                });
                alertDialog.setNegativeButton("HAYIR", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Barkod_Kodu.setText("");
                        Barkod_Kodu.requestFocus();
                        dialog.cancel();
                    }
                });
                alertDialog.show();

            } else {
                // For any other answer, including an exception text, the message is shown, the
                // field is cleared and the active list reloads.
                Toast.makeText(DepoFisGirisi_Menu.this, PARAMETRE.SABIT_MESAJ.toString(), Toast.LENGTH_SHORT).show();
                Barkod_Kodu.setText("");
                Barkod_Kodu.requestFocus();
                if (PARAMETRE.SABIT_SECILEN_MENU.equals("TOPLU TAŞIMA LİSTESİ")) {
                    Toplutasima_Icerik si2 = new Toplutasima_Icerik();
                    si2.execute("2", PARAMETRE.TTIOZET_REF_KODU);
                } else {
                    Hareket_Listem si2 = new Hareket_Listem();
                    si2.execute("1", PARAMETRE.DHOZET_REF_KODU);
                }
            }
            Barkod_Kodu.requestFocus();
        }

        protected String doInBackground(String... id_Data) {
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            Sorgulanacak.addProperty("Sorgu_Tipi", id_Data[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu", PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Fis_Ref", id_Data[1].toString());
            Sorgulanacak.addProperty("Barkod_Kodu", id_Data[2].toString());
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

            try {
                androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
                SoapObject response = (SoapObject) soapEnvelope.getResponse();
                SoapObject diffgram = (SoapObject) response.getProperty("diffgram");
                SoapObject NewDataSet = (SoapObject) diffgram.getProperty("NewDataSet");
                // Only the last row's REF_KODU and STATUS_KODU remain after the loop.
                for (int i = 0; i < NewDataSet.getPropertyCount(); i++) {
                    SoapObject GetData = (SoapObject) NewDataSet.getProperty(i);
                    PARAMETRE.TTIDETAY_REF_KODU = GetData.getProperty("REF_KODU").toString();
                    PARAMETRE.SABIT_MESAJ = GetData.getProperty("STATUS_KODU").toString();
                }
            } catch (Exception e) {
                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            return PARAMETRE.SABIT_MESAJ;
        }
    }

    /**
     * Posts a stock line to the current depot slip through Send_NewDepoSatir. A K100 answer asks
     * the user to confirm adding a product that already has an entered quantity, and a yes resends
     * the line with query type "100". Any other answer hides the stock panel and reloads the
     * active list.
     */
    public class Hareket_Ekle extends AsyncTask<String, String, String> {
        final String NAMESPACE = "http://www.egayazilim.com/";
        final String METHOD_NAME = "Send_NewDepoSatir";
        final String SOAP_ACTION = "http://www.egayazilim.com/Send_NewDepoSatir";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";

        protected void onPreExecute() {
            // Both shared results are reset, so a K100 or a message from an earlier call cannot be
            // read as this call's answer.
            PARAMETRE.DHDETAY_REF_KODU = "0";
            PARAMETRE.SABIT_MESAJ = "";
            loading = new ProgressDialog(DepoFisGirisi_Menu.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            loading.setCancelable(false);
        }

        @Override
        protected void onPostExecute(String RecMesaj) {
            loading.dismiss();
            Toast.makeText(DepoFisGirisi_Menu.this, PARAMETRE.SABIT_MESAJ.toString(), Toast.LENGTH_SHORT).cancel();
            if (PARAMETRE.DHDETAY_REF_KODU.toString().equals("K100")) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(DepoFisGirisi_Menu.this);
                // For K100, STATUS_KODU is shown as the quantity already entered for this product.
                alertDialog.setMessage("Bu Üründen Daha Önce " + PARAMETRE.SABIT_MESAJ + " Adet Girilmiş. Eklemek İstediğinizden Emin misiniz?");
                alertDialog.setIcon(R.mipmap.ic_launcher);
                alertDialog.setPositiveButton("EVET", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The resend's own onPreExecute resets the reference again. The dialog can
                        // reappear only if the server answers K100 once more.
                        Hareket_Ekle ek2 = new Hareket_Ekle();
                        ek2.execute("100", PARAMETRE.DHDETAY_REF_KODU);
                    }
                });
                alertDialog.setNegativeButton("HAYIR", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Barkod_Kodu.setText("");
                        Barkod_Kodu.requestFocus();
                        dialog.cancel();
                    }
                });
                alertDialog.show();
            } else {
                Stok_Bilgi.setVisibility(View.GONE);
                Barkod_Kodu.requestFocus();
                if (PARAMETRE.SABIT_SECILEN_MENU.equals("TOPLU TAŞIMA LİSTESİ")) {
                    Toplutasima_Icerik si2 = new Toplutasima_Icerik();
                    si2.execute("2", PARAMETRE.TTIOZET_REF_KODU);
                } else {
                    Hareket_Listem si2 = new Hareket_Listem();
                    si2.execute("1", PARAMETRE.DHOZET_REF_KODU);
                }
            }
            // The field is cleared in both branches. This is safe even while the K100 dialog is
            // open, because the resend takes the barcode from STOKKARTI_BARKOD_KODU rather than
            // from this field.
            Barkod_Kodu.setText("");
            Barkod_Kodu.requestFocus();
        }

        protected String doInBackground(String... id_Data) {
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            // Only the query type comes from the arguments. The slip, stock and unit come from
            // Parametreler, and quantity, stock code and name come from the screen's views, so all
            // of these must be filled before execute.
            Sorgulanacak.addProperty("Sorgu_Tipi", id_Data[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu", PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Fis_Ref", PARAMETRE.DHOZET_REF_KODU);
            Sorgulanacak.addProperty("Stok_Ref", PARAMETRE.STOKKARTI_STOK_REF);
            Sorgulanacak.addProperty("Miktar", Miktar.getText().toString());
            Sorgulanacak.addProperty("Depo_Stok", "0");
            Sorgulanacak.addProperty("Birim_Kodu", PARAMETRE.DHDETAY_BIRIM_KODU);
            Sorgulanacak.addProperty("Barkod_Kodu", PARAMETRE.STOKKARTI_BARKOD_KODU);
            Sorgulanacak.addProperty("Stok_Kodu", Stok_Kodu.getText().toString().toUpperCase());
            Sorgulanacak.addProperty("Stok_Adi", Stok_Adi.getText().toString().toUpperCase());
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

            try {
                androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
                SoapObject response = (SoapObject) soapEnvelope.getResponse();
                SoapObject diffgram = (SoapObject) response.getProperty("diffgram");
                SoapObject NewDataSet = (SoapObject) diffgram.getProperty("NewDataSet");
                for (int i = 0; i < NewDataSet.getPropertyCount(); i++) {
                    SoapObject GetData = (SoapObject) NewDataSet.getProperty(i);
                    PARAMETRE.DHDETAY_REF_KODU = GetData.getProperty("REF_KODU").toString();
                    PARAMETRE.SABIT_MESAJ = GetData.getProperty("STATUS_KODU").toString();
                }
            } catch (Exception e) {
                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            return PARAMETRE.SABIT_MESAJ;
        }
    }

    /**
     * Deletes one depot line or transport invoice through Send_KillDepoFisi by reference, shows
     * the server's reply text and reloads the active list.
     */
    public class Hareket_Silme extends AsyncTask<String, String, String> {
        final String NAMESPACE = "http://www.egayazilim.com/";
        final String METHOD_NAME = "Send_KillDepoFisi";
        final String SOAP_ACTION = "http://www.egayazilim.com/Send_KillDepoFisi";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";

        protected void onPreExecute() {
            loading = new ProgressDialog(DepoFisGirisi_Menu.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            loading.setCancelable(false);
        }

        @Override
        protected void onPostExecute(String RecMesaj) {
            loading.dismiss();
            Toast.makeText(DepoFisGirisi_Menu.this, PARAMETRE.SABIT_MESAJ, Toast.LENGTH_SHORT).show();
            // The list reloads whatever the reply was, so it always reflects the server's current
            // rows.
            if (PARAMETRE.SABIT_SECILEN_MENU.equals("TOPLU TAŞIMA LİSTESİ")) {
                Toplutasima_Icerik si2 = new Toplutasima_Icerik();
                si2.execute("2", PARAMETRE.TTIOZET_REF_KODU);
            } else {
                Hareket_Listem si2 = new Hareket_Listem();
                si2.execute("1", PARAMETRE.DHOZET_REF_KODU);
            }
        }

        protected String doInBackground(String... id_Data) {


            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            Sorgulanacak.addProperty("Sorgu_Tipi", id_Data[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu", PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Ref_Kodu", id_Data[1].toString());
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

            try {
                androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
                // This method answers with a single value rather than a DataSet. Any other reply
                // shape fails the cast, and the exception text is shown instead.
                SoapPrimitive result1 = (SoapPrimitive) soapEnvelope.getResponse();
                PARAMETRE.SABIT_MESAJ = result1.toString();
            } catch (Exception e) {
                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            return PARAMETRE.SABIT_MESAJ;
        }
    }

    /**
     * Approves the current document through Send_Onaylama and then always returns to Depo_Hareket,
     * whether the server accepted it or not.
     */
    public class Onaylama_Unitesi extends AsyncTask<String, String, String> {
        final String NAMESPACE = "http://www.egayazilim.com/";
        final String METHOD_NAME = "Send_Onaylama";
        final String SOAP_ACTION = "http://www.egayazilim.com/Send_Onaylama";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";

        protected void onPreExecute() {
            loading = new ProgressDialog(DepoFisGirisi_Menu.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            loading.setCancelable(false);
        }

        @Override
        protected void onPostExecute(String RecMesaj) {
            loading.dismiss();
            Toast.makeText(DepoFisGirisi_Menu.this, PARAMETRE.SABIT_MESAJ, Toast.LENGTH_SHORT).cancel();
            startActivity(new Intent(getApplicationContext(), Depo_Hareket.class));
            finish();
        }

        protected String doInBackground(String... id_Data) {


            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            Sorgulanacak.addProperty("Sorgu_Tipi", id_Data[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu", PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Ref_Kodu", id_Data[1].toString());
            // The menu title is sent as the slip type, and the user's account code is sent as the
            // terminal code.
            Sorgulanacak.addProperty("Fis_Tipi", PARAMETRE.SABIT_SECILEN_MENU);
            Sorgulanacak.addProperty("Terminal_Kodu", PARAMETRE.USER_HESAP_KODU);
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

            try {
                androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
                SoapPrimitive result1 = (SoapPrimitive) soapEnvelope.getResponse();
                PARAMETRE.SABIT_MESAJ = result1.toString();
            } catch (Exception e) {
                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            return PARAMETRE.SABIT_MESAJ;

        }
    }

    /**
     * Sends the auto-fill request for a depot slip through Send_AutoDepoSatir, shows the returned
     * status and then reloads the slip's lines with query type "1".
     */
    public class Send_AutoData extends AsyncTask<String, String, String> {
        final String NAMESPACE = "http://www.egayazilim.com/";
        final String METHOD_NAME = "Send_AutoDepoSatir";
        final String SOAP_ACTION = "http://www.egayazilim.com/Send_AutoDepoSatir";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";

        protected void onPreExecute() {
            PARAMETRE.DHDETAY_REF_KODU = "0";
            PARAMETRE.SABIT_MESAJ = "";
            // Clearing the field first removes the "*342#" code before the request runs, so it is
            // not sent again.
            Barkod_Kodu.setText("");
            loading = new ProgressDialog(DepoFisGirisi_Menu.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            loading.setCancelable(false);
        }

        @Override
        protected void onPostExecute(String RecMesaj) {
            loading.dismiss();
            Toast.makeText(DepoFisGirisi_Menu.this, PARAMETRE.SABIT_MESAJ, Toast.LENGTH_SHORT).show();
            Hareket_Listem si2 = new Hareket_Listem();
            si2.execute("1", PARAMETRE.DHOZET_REF_KODU);
        }

        protected String doInBackground(String... id_Data) {


            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            Sorgulanacak.addProperty("Sorgu_Tipi", id_Data[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu", PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Fis_Ref", id_Data[1].toString());
            Sorgulanacak.addProperty("Fatura_No", id_Data[2].toString());
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

            try {
                androidHttpTransport.call(SOAP_ACTION, soapEnvelope);
                SoapObject response = (SoapObject) soapEnvelope.getResponse();
                SoapObject diffgram = (SoapObject) response.getProperty("diffgram");
                SoapObject NewDataSet = (SoapObject) diffgram.getProperty("NewDataSet");
                // As in the other senders, the last row's REF_KODU and STATUS_KODU are what remain
                // after the loop.
                for (int i = 0; i < NewDataSet.getPropertyCount(); i++) {
                    SoapObject GetData = (SoapObject) NewDataSet.getProperty(i);
                    PARAMETRE.DHDETAY_REF_KODU = GetData.getProperty("REF_KODU").toString();
                    PARAMETRE.SABIT_MESAJ = GetData.getProperty("STATUS_KODU").toString();

                }
            } catch (Exception e) {
                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            return PARAMETRE.SABIT_MESAJ;
        }
    }
}
