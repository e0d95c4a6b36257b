/*
 * Runs a collection-entry screen for the currently selected customer. It loads code lists from a
 * SOAP service, shows the customer's debit and credit balance, lists the register entries already
 * recorded for that customer, and lets the user add a new entry or delete an unapproved one. Each
 * server call is an AsyncTask inner class: it builds a request from the shared PARAMETRE values
 * and the screen's widgets, parses the diffgram/NewDataSet response off the UI thread, and updates
 * views in onPostExecute. onCreate starts Tahsilat_Kodlari_Yukle, and its completion fills the
 * spinners, selects the user's workplace (which runs Hesap_Bilgileri through the Isyeri_Sec
 * listener) and starts Tahsilat_Listem. Adding and deleting both end by running Tahsilat_Listem
 * again, and status text passes between the tasks through the static PARAMETRE.SABIT_MESAJ.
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
import android.widget.DatePicker;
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

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Activity whose views and running totals are kept in static fields, so the inner AsyncTask
 * classes and the listeners reach them directly; each onCreate rebinds the view fields to the
 * newly inflated layout.
 */
public class Tahsilat_Girisi_Menu extends AppCompatActivity {

    /**
     * Shared settings object that every request reads for the firm, period, user and customer
     * codes and the server address; the tasks also write their status text and list color back
     * into it.
     */
    private static Parametreler PARAMETRE = new Parametreler();
    /**
     * Decimal0 formats counts without decimals and Decimal2 formats money with two decimals, both
     * grouped; for example, Decimal2 turns 1234.5 into 1,234.50 where the default locale groups
     * with commas.
     */
    private static DecimalFormat Decimal0 = new DecimalFormat("#,##0");
    private static DecimalFormat Decimal2 = new DecimalFormat("#,##0.00");

    /**
     * Assigned in onCreate after the Isyeri_Sec listener is registered; the listeners read it only
     * when they fire, and each network action first checks getActiveNetworkInfo() for null.
     */
    private static ConnectivityManager Baglanti;
    private static Context context;

    private static ListView Listelerim;
    private static Spinner Isyeri_Sec, Bolum_Sec, TahTipi_Sec, Banka_Sec, Mail_Sec;
    private static ArrayAdapter<String> IsyeriAdapter;
    private static ArrayAdapter<String> BolumAdapter;
    private static ArrayAdapter<String> TahtipiAdapter;
    private static ArrayAdapter<String> BankaAdapter;
    private static ArrayAdapter<String> MailAdapter;
    /**
     * Backing lists for the five spinners; they are recreated in
     * Tahsilat_Kodlari_Yukle.onPreExecute and filled in its doInBackground before the adapters
     * wrap them.
     */
    List<String> IsyeriData;
    List<String> BolumData;
    List<String> TahtipiData;
    List<String> BankaData;
    List<String> MailData;
    private static TableRow BankaRow, SenetRow, OrderRow, Tutar_Row;

    private static DatePickerDialog Vade_TarihiD;
    private static TextView Vade_Tarihi, Hesap_Kodu, Hesap_Adi, Musteri_Kodu, Musteri_Adi, Musteri_Tarihi, Musteri_Semt, Musteri_Sehir;
    private static EditText Kisa_Not, Tahsilat_Tutari, Belge_No;
    /**
     * Today's date and the chosen due date as yyyyMMdd strings; they are rebuilt on each add tap
     * only so the two can be compared.
     */
    private static String Tanzim_Date, Vade_Date;
    private static Calendar Takvim;
    private static TextView Borc_Bakiye, Alacak_Bakiye, Belge_Adedi, Toplam_Tutar, Nakit_Tutar, Cek_Senet, Tah_Adi;
    private static ImageButton Button_Menu, Button_Kapat , Button_Takvim , Button_Ekleme;
    private static Button Button_Bekletilen , Button_Onaylanan;
    private static ProgressDialog loading;

    /**
     * Net cash and total incoming amount of the listed entries; Tahsilat_Listem resets them before
     * each load and shows them after it.
     */
    private static double Nakit_TutarT = 0;
    private static double Toplam_TutarT = 0;
    /**
     * Sums of the account balances returned by Hesap_Bilgileri: negative balances go to
     * AlacakBakiye and all others to BorcBakiye.
     */
    private static  float BorcBakiye = 0F;
    private static  float AlacakBakiye = 0F;

    private static String Silinecek_Fis = "";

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
        setContentView(R.layout.tahsilat_girisi_menu);

        // The due-date dialog must exist before Button_Takvim or openDatePicker can show it.
        initDatePicker();

        Listelerim = findViewById(R.id.Listem);

        Isyeri_Sec = findViewById(R.id.Isyeri_Sec);
        Bolum_Sec = findViewById(R.id.Bolum_Sec);
        TahTipi_Sec = findViewById(R.id.TahTipi_Sec);
        Banka_Sec = findViewById(R.id.Banka_Sec);
        Mail_Sec = findViewById(R.id.MailOrder_Sec);
        Button_Bekletilen = findViewById(R.id.Button_Bekletilen);
        Button_Onaylanan = findViewById(R.id.Button_Onaylanan);

        BankaRow = findViewById(R.id.BankaRow);
        SenetRow = findViewById(R.id.SenetRow);
        OrderRow = findViewById(R.id.OrderRow);
        Tutar_Row = findViewById(R.id.Tutar_Row);

        Tahsilat_Tutari = findViewById(R.id.Tahsilat_Tutari);
        Kisa_Not = findViewById(R.id.Kisa_Not);
        Belge_No = findViewById(R.id.Belge_No);

        Hesap_Kodu = findViewById(R.id.Hesap_Kodu);
        Hesap_Adi = findViewById(R.id.Hesap_Adi);
        Vade_Tarihi = findViewById(R.id.Vade_Tarihi);
        Borc_Bakiye = findViewById(R.id.Borc_Bakiye);
        Alacak_Bakiye = findViewById(R.id.Alacak_Bakiye);

        Belge_Adedi = findViewById(R.id.Belge_Adedi);
        Toplam_Tutar = findViewById(R.id.Toplam_Tutar);
        Nakit_Tutar = findViewById(R.id.Nakit_Tutar);
        Cek_Senet = findViewById(R.id.Cek_Senet);
        Tah_Adi = findViewById(R.id.Tah_Adi);

        Button_Menu = findViewById(R.id.Button_Menu);
        Button_Kapat = findViewById(R.id.Button_Kapat);
        Button_Takvim = findViewById(R.id.Button_Takvim);
        Button_Ekleme = findViewById(R.id.Button_Ekleme);

        Musteri_Kodu = findViewById(R.id.Musteri_Kodu);
        Musteri_Adi = findViewById(R.id.Musteri_Adi);
        Musteri_Tarihi = findViewById(R.id.Hesap_Tarihi);
        Musteri_Semt = findViewById(R.id.Hesap_Semt);
        Musteri_Sehir = findViewById(R.id.Hesap_Sehir);

        // The customer and user header fields come straight from PARAMETRE, so an earlier screen
        // has to set those values before this one starts.
        Musteri_Kodu.setText(PARAMETRE.CARI_HESAP_KODU);
        Musteri_Adi.setText(PARAMETRE.CARI_HESAP_ADI);
        Musteri_Tarihi.setText(PARAMETRE.CARI_HESAP_TARIHI);
        Musteri_Semt.setText(PARAMETRE.CARI_HESAP_SEMT);
        Musteri_Sehir.setText(PARAMETRE.CARI_HESAP_SEHIR);

        Hesap_Kodu.setText(PARAMETRE.USER_HESAP_KODU);
        Hesap_Adi.setText(PARAMETRE.USER_HESAP_ADI);

        // White text marks the active list; the screen starts on pending (HAYIR) entries, matching
        // the first list load chained from Tahsilat_Kodlari_Yukle.
        Button_Onaylanan.setTextColor(Color.BLACK);
        Button_Bekletilen.setTextColor(Color.WHITE);

        // The amount, note and type-specific rows stay hidden until TahTipi_Sec holds a collection
        // type other than the placeholder.
        BankaRow.setVisibility(View.GONE);
        SenetRow.setVisibility(View.GONE);
        OrderRow.setVisibility(View.GONE);
        Tah_Adi.setText("İŞLEM TUTARI");
        Tutar_Row.setVisibility(View.GONE);
        Kisa_Not.setVisibility(View.GONE);

        // The due date starts as today; the ÇEK and SENET checks on add treat an unchanged due
        // date as not entered.
        Vade_Tarihi.setText(getTodaysDate());
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Kisa_Not.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        Kisa_Not.setText("");

        // Fires when Tahsilat_Kodlari_Yukle sets the adapter and selection, and on each later
        // change; it reloads the balance for the selected workplace code with query type "10" and
        // the fixed route "RUT İÇİ".
        Isyeri_Sec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                if (Baglanti.getActiveNetworkInfo() == null) {
                    Toast.makeText(Tahsilat_Girisi_Menu.this, "İnternet Bağlantınız Yok", Toast.LENGTH_SHORT).show();
                } else {
                    // Arguments in order: query type, customer reference, route, workplace code,
                    // list color.
                    new Hesap_Bilgileri().execute("10",PARAMETRE.CARI_HESAP_REF,"RUT İÇİ",Isyeri_Sec.getSelectedItem().toString(), PARAMETRE.BEKLENEN_RENK);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // The code lists load only when a network is available; without them the spinners stay
        // empty, and neither the balance load nor the list load is started.
        Baglanti =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Baglanti.getActiveNetworkInfo() == null) {
            Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();
        } else {
            new Tahsilat_Kodlari_Yukle().execute("");
        }

        Button_Takvim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Vade_TarihiD.show();
            }
        });

        Button_Menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Asks for confirmation before returning to Ana_Menu and finishing this activity.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Tahsilat_Girisi_Menu.this);
                alertDialog.setMessage("Müşteri Ziyareti Bittirmek İstediğinizden Emin Misiniz?");
                alertDialog.setIcon(R.mipmap.ic_launcher);
                alertDialog.setPositiveButton("EVET", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        startActivity(new Intent(getApplicationContext(), Ana_Menu.class));
                        finish();

                    }
                });

                alertDialog.setNegativeButton("HAYIR", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                alertDialog.show();

            }
        });

        Button_Ekleme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // dd.MM.yyyy -> yyyyMMdd
                Tanzim_Date = getTodaysDate().substring(6,10) + getTodaysDate().substring(3,5) + getTodaysDate().substring(0,2);
                // Both strings depend on the ten-character dd.MM.yyyy text from makeDateString:
                // characters 6 to 9 are the year, 3 to 4 the month and 0 to 1 the day.
                Vade_Date = Vade_Tarihi.getText().toString().substring(6,10) + Vade_Tarihi.getText().toString().substring(3,5) + Vade_Tarihi.getText().toString().substring(0,2);

                // The checks run in order and stop at the first failure: empty amount text,
                // placeholder type, credit card without a bank, mail order without a mail-order
                // choice, then cheque or note with no number and an unchanged due date.
                if(Tahsilat_Tutari.getText().toString().equals("")){

                    Toast.makeText(Tahsilat_Girisi_Menu.this, "Tutar 0 Olamaz", Toast.LENGTH_SHORT).show();
                }

                else if(TahTipi_Sec.getSelectedItem().toString().equals("SEÇİNİZ") ){

                    Toast.makeText(Tahsilat_Girisi_Menu.this, "İşlem Tipi Seçiniz", Toast.LENGTH_SHORT).show();
                }

                else if(TahTipi_Sec.getSelectedItem().toString().equals("KREDI KARTI") & Banka_Sec.getSelectedItem().toString().equals("SEÇİNİZ")){

                    Toast.makeText(Tahsilat_Girisi_Menu.this, "Banka Seçiniz", Toast.LENGTH_SHORT).show();
                }

                else if(TahTipi_Sec.getSelectedItem().toString().equals("MAIL ORDER") & Mail_Sec.getSelectedItem().toString().equals("SEÇİNİZ")){

                    Toast.makeText(Tahsilat_Girisi_Menu.this, "Mail Order Seçiniz", Toast.LENGTH_SHORT).show();
                }

                else if(TahTipi_Sec.getSelectedItem().toString().equals("ÇEK") & Belge_No.getText().toString().equals("") && Vade_Date.toString().equals(Tanzim_Date.toString())){

                    // Reached only when the number is empty and the due date still equals today,
                    // so filling in either one lets a cheque through.
                    Toast.makeText(Tahsilat_Girisi_Menu.this, "Belge No / Vade Girmediniz", Toast.LENGTH_SHORT).show();
                }

                else if(TahTipi_Sec.getSelectedItem().toString().equals("SENET") & Belge_No.getText().toString().equals("") && Vade_Date.toString().equals(Tanzim_Date.toString())){

                    Toast.makeText(Tahsilat_Girisi_Menu.this, "Senet No / Vade Girmediniz", Toast.LENGTH_SHORT).show();
                }

                else{

                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(Tahsilat_Girisi_Menu.this);
                    // A comma in the amount is turned into a dot before parsing, so 1250,5 and
                    // 1250.5 both give 1250.5, which Decimal2 shows with two decimals and
                    // grouping.
                    alertDialog.setMessage(Decimal2.format(Float.parseFloat(Tahsilat_Tutari.getText().toString().replace(",", "."))) + " TL Tutarında Giriş Yapmak İstediğinizden Emin Misiniz?");
                    alertDialog.setIcon(R.mipmap.ic_launcher);
                    alertDialog.setPositiveButton("EVET", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // Connectivity is checked again at confirmation, because the network
                            // state can change while the dialog is open.
                            if (Baglanti.getActiveNetworkInfo() == null) {
                                Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();
                            } else {
                                new Tahsilat_ekleme().execute("1");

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

        Button_Bekletilen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Baglanti.getActiveNetworkInfo() == null) {
                    Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();
                } else {

                    // Switches to the pending list (approval HAYIR) with BEKLENEN_RENK as the list
                    // background and swaps the button text colors to mark it active.
                    Button_Onaylanan.setTextColor(Color.BLACK);
                    Button_Bekletilen.setTextColor(Color.WHITE);
                    new Tahsilat_Listem().execute("1", PARAMETRE.CARI_HESAP_REF,"HAYIR", PARAMETRE.BEKLENEN_RENK);
                }
            }
        });

        Button_Onaylanan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Baglanti.getActiveNetworkInfo() == null) {
                    Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();
                } else {

                    // Switches to the approved list (approval EVET) with ONAYLANAN_RENK, the
                    // mirror image of the pending button.
                    Button_Onaylanan.setTextColor(Color.WHITE);
                    Button_Bekletilen.setTextColor(Color.BLACK);
                    new Tahsilat_Listem().execute("1", PARAMETRE.CARI_HESAP_REF,"EVET", PARAMETRE.ONAYLANAN_RENK);
                }
            }
        });

        Button_Kapat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Leaves for Islemler_Menu without the confirmation that Button_Menu asks for.
                startActivity(new Intent(Tahsilat_Girisi_Menu.this ,  Islemler_Menu.class));
                finish();
            }
        });

        Bolum_Sec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Bolum_Sec.setSelection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        TahTipi_Sec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // Each known type shows only the rows it needs; a value matching none of the six
                // strings keeps the row visibility from the previous choice.
                if (parent.getItemAtPosition(position).toString().equals("SEÇİNİZ")) {

                    Tutar_Row.setVisibility(View.GONE);
                    Kisa_Not.setVisibility(View.GONE);
                    BankaRow.setVisibility(View.GONE);
                    SenetRow.setVisibility(View.GONE);
                    OrderRow.setVisibility(View.GONE);
                    Tah_Adi.setText("İŞLEM TUTARI");
                }

                if (parent.getItemAtPosition(position).toString().equals("NAKIT")) {

                    Tutar_Row.setVisibility(View.VISIBLE);
                    Kisa_Not.setVisibility(View.VISIBLE);
                    BankaRow.setVisibility(View.GONE);
                    SenetRow.setVisibility(View.GONE);
                    OrderRow.setVisibility(View.GONE);
                    Tah_Adi.setText("NAKİT TUTARI");
                }

                if (parent.getItemAtPosition(position).toString().equals("KREDI KARTI")) {

                    Tutar_Row.setVisibility(View.VISIBLE);
                    Kisa_Not.setVisibility(View.VISIBLE);
                    BankaRow.setVisibility(View.VISIBLE);
                    SenetRow.setVisibility(View.GONE);
                    OrderRow.setVisibility(View.GONE);
                    Tah_Adi.setText("İŞLEM TUTARI");
                }

                if (parent.getItemAtPosition(position).toString().equals("ÇEK")) {

                    Tutar_Row.setVisibility(View.VISIBLE);
                    Kisa_Not.setVisibility(View.VISIBLE);
                    BankaRow.setVisibility(View.GONE);
                    SenetRow.setVisibility(View.VISIBLE);
                    OrderRow.setVisibility(View.GONE);
                    // Cheque and note share SenetRow; only its label and the amount caption
                    // differ.
                    Cek_Senet.setText("ÇEK NO");
                    Tah_Adi.setText("ÇEK TUTARI");
                }

                if (parent.getItemAtPosition(position).toString().equals("SENET")) {

                    Tutar_Row.setVisibility(View.VISIBLE);
                    Kisa_Not.setVisibility(View.VISIBLE);
                    BankaRow.setVisibility(View.GONE);
                    SenetRow.setVisibility(View.VISIBLE);
                    OrderRow.setVisibility(View.GONE);
                    Cek_Senet.setText("SENET NO");
                    Tah_Adi.setText("SENET TUTARI");
                }

                if (parent.getItemAtPosition(position).toString().equals("MAIL ORDER")) {

                    Tutar_Row.setVisibility(View.VISIBLE);
                    Kisa_Not.setVisibility(View.VISIBLE);
                    OrderRow.setVisibility(View.VISIBLE);
                    BankaRow.setVisibility(View.GONE);
                    SenetRow.setVisibility(View.GONE);
                    Tah_Adi.setText("İŞLEM TUTARI");
                }

                // Tahsilat_ekleme sends both spinners' values for every type, so resetting them to
                // the placeholder here keeps a bank or mail-order choice made under one type from
                // being sent with another.
                Banka_Sec.setSelection(0);
                Mail_Sec.setSelection(0);

                // Moves focus to the amount field and forces the keyboard open, overriding the
                // hidden soft-input state set in onCreate.
                Tahsilat_Tutari.requestFocus();
                final InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY );

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                Toast.makeText(Tahsilat_Girisi_Menu.this, "İnternet Bağlantınız Yok", Toast.LENGTH_SHORT).cancel();
            }
        });
    }

    /**
     * Calendar.MONTH is zero-based, so one is added before formatting; the result is the
     * dd.MM.yyyy text that makeDateString produces.
     */
    private String getTodaysDate() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        month = month + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);

        return makeDateString(day, month, year);
    }

    /**
     * Builds the due-date dialog once, opened on today's date. Its listener adds one to the
     * zero-based month and writes the dd.MM.yyyy text into Vade_Tarihi, which both the add check
     * and Tahsilat_ekleme read.
     */
    private void initDatePicker() {
        DatePickerDialog.OnDateSetListener VadeListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                month = month + 1;
                String date = makeDateString(day, month, year);
                Vade_Tarihi.setText(date);
            }
        };

        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        int style = AlertDialog.THEME_HOLO_LIGHT;
        Vade_TarihiD = new DatePickerDialog(this, style, VadeListener, year, month, day);

    }

    /**
     * Joins the zero-padded day and month with the year using dots; for example, (7, 9, y) gives
     * 07.09.y. The padding keeps the text at ten characters for four-digit years, which the
     * substring slicing on add relies on.
     */
    private String makeDateString(int day, int month, int year) {
        return GetFormatG(day) + "." + GetFormat(month) + "." + year;
    }

    /**
     * Maps 1 to 12 onto two-digit strings; any other value, such as 0 or 13, yields 01.
     */
    private String GetFormat(int month){

        if(month == 1){return "01";}
        else if(month == 2){return "02";}
        else if(month == 3){return "03";}
        else if(month == 4){return "04";}
        else if(month == 5){return "05";}
        else if(month == 6){return "06";}
        else if(month == 7){return "07";}
        else if(month == 8){return "08";}
        else if(month == 9){return "09";}
        else if(month == 10){return "10";}
        else if(month == 11){return "11";}
        else if(month == 12){return "12";}

        return "01";
    }

    /**
     * Maps 1 to 31 onto two-digit strings; any other value yields 01.
     */
    private String GetFormatG(int Gun){

        if(Gun == 1){return "01";}
        else if(Gun == 2){return "02";}
        else if(Gun == 3){return "03";}
        else if(Gun == 4){return "04";}
        else if(Gun == 5){return "05";}
        else if(Gun == 6){return "06";}
        else if(Gun == 7){return "07";}
        else if(Gun == 8){return "08";}
        else if(Gun == 9){return "09";}
        else if(Gun == 10){return "10";}
        else if(Gun == 11){return "11";}
        else if(Gun == 12){return "12";}
        else if(Gun == 13){return "13";}
        else if(Gun == 14){return "14";}
        else if(Gun == 15){return "15";}
        else if(Gun == 16){return "16";}
        else if(Gun == 17){return "17";}
        else if(Gun == 18){return "18";}
        else if(Gun == 19){return "19";}
        else if(Gun == 20){return "20";}
        else if(Gun == 21){return "21";}
        else if(Gun == 22){return "22";}
        else if(Gun == 23){return "23";}
        else if(Gun == 24){return "24";}
        else if(Gun == 25){return "25";}
        else if(Gun == 26){return "26";}
        else if(Gun == 27){return "27";}
        else if(Gun == 28){return "28";}
        else if(Gun == 29){return "29";}
        else if(Gun == 30){return "30";}
        else if(Gun == 31){return "31";}

        return "01";
    }

    /**
     * Shows the same dialog as Button_Takvim and has the public View-argument signature that
     * Android requires for an XML onClick handler.
     */
    public void openDatePicker(View view) {
        Vade_TarihiD.show();
    }

    /**
     * Fetches the code lists with query type TAHSILAT_KODLARI and sorts each returned row into a
     * spinner list by its BOLUM field, using KODU as the shown text. Its onPostExecute starts the
     * screen's other loads, so the balance and the entry list appear only after it finishes.
     */
    public class Tahsilat_Kodlari_Yukle extends AsyncTask< String, String, String> {

        final String NAMESPACE = "http://www.soapvendor.example/";
        final String METHOD_NAME = "Read_HareketBilgi";
        final String SOAP_ACTION = "http://www.soapvendor.example/Read_HareketBilgi";
        /**
         * Each task builds its endpoint from SABIT_SUNUCU_IP when the task object is created.
         */
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";

        @Override
        protected  void onPreExecute() {

            // Created on the UI thread before doInBackground fills them; the adapters in
            // onPostExecute wrap these same list objects.
            IsyeriData = new ArrayList<>();
            BolumData = new ArrayList<>();
            TahtipiData = new ArrayList<>();
            BankaData = new ArrayList<>();
            MailData = new ArrayList<>();
        }

        @Override
        protected void onPostExecute(String RecMesaj) {

            Toast.makeText(Tahsilat_Girisi_Menu.this, "Mesaj Yok.",Toast.LENGTH_SHORT).cancel();


            // The adapters are built even when the call failed; in that case the lists are empty,
            // hold only the SEÇİNİZ placeholders, or hold the rows parsed before the error.
            IsyeriAdapter = new ArrayAdapter<String>(Tahsilat_Girisi_Menu.this, android.R.layout.simple_spinner_item, IsyeriData);
            IsyeriAdapter.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
            Isyeri_Sec.setAdapter(IsyeriAdapter);
            Isyeri_Sec.setSelection(0);

            BolumAdapter = new ArrayAdapter<String>(Tahsilat_Girisi_Menu.this, android.R.layout.simple_spinner_item, BolumData);
            BolumAdapter.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
            Bolum_Sec.setAdapter(BolumAdapter);
            Bolum_Sec.setSelection(0);

            TahtipiAdapter = new ArrayAdapter<String>(Tahsilat_Girisi_Menu.this, android.R.layout.simple_spinner_item, TahtipiData);
            TahtipiAdapter.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
            TahTipi_Sec.setAdapter(TahtipiAdapter);
            TahTipi_Sec.setSelection(0);

            BankaAdapter = new ArrayAdapter<String>(Tahsilat_Girisi_Menu.this, android.R.layout.simple_spinner_item, BankaData);
            BankaAdapter.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
            Banka_Sec.setAdapter(BankaAdapter);
            Banka_Sec.setSelection(0);

            MailAdapter = new ArrayAdapter<String>(Tahsilat_Girisi_Menu.this, android.R.layout.simple_spinner_item, MailData);
            MailAdapter.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
            Mail_Sec.setAdapter(MailAdapter);
            Mail_Sec.setSelection(0);

            // USER_ISYERI_KODU is parsed as an integer and used as a position in IsyeriData, so it
            // must be numeric and must match the position of the user's workplace in the returned
            // order.
            Isyeri_Sec.setSelection(Integer.parseInt(PARAMETRE.USER_ISYERI_KODU));

            // Pending entries are listed first, matching the button colors set in onCreate; the
            // background color here is a fixed value rather than BEKLENEN_RENK.
            new Tahsilat_Listem().execute("1", PARAMETRE.CARI_HESAP_REF,"HAYIR","#1A3745");

        }

        @Override
        protected String doInBackground(String... params) {

            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            Sorgulanacak.addProperty("Sorgu_Tipi", "TAHSILAT_KODLARI");
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            // dotNet makes ksoap2 serialize the request in the form an ASP.NET .asmx service
            // expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

            try {

                androidHttpTransport.call(SOAP_ACTION, envelope);

                SoapObject DataTip = (SoapObject) envelope.getResponse();

                // The service returns a DataSet, so the rows sit under diffgram and NewDataSet; a
                // missing property throws, and the catch turns the exception into the message
                // text.
                SoapObject DataOku = (SoapObject) DataTip.getProperty("diffgram");
                SoapObject DataSet = (SoapObject) DataOku.getProperty("NewDataSet");

                IsyeriData.clear();
                BolumData.clear();
                BankaData.clear();
                MailData.clear();
                TahtipiData.clear();

                // Only these three lists get a SEÇİNİZ entry at position 0, which the add
                // validation and the type listener test for; the workplace and section lists hold
                // only server codes.
                TahtipiData.add("SEÇİNİZ");
                BankaData.add("SEÇİNİZ");
                MailData.add("SEÇİNİZ");

                for (int i = 0; i < DataSet.getPropertyCount(); i++) {

                    SoapObject GetData = (SoapObject) DataSet.getProperty(i);

                    // Rows whose BOLUM value matches none of the five names are skipped.
                    if(GetData.getProperty("BOLUM").toString().equals("ISYERI_KODU")) {

                        IsyeriData.add(GetData.getProperty("KODU").toString());
                    }
                    if(GetData.getProperty("BOLUM").toString().equals("BOLUM_KODU")) {

                        BolumData.add(GetData.getProperty("KODU").toString());
                    }
                    if(GetData.getProperty("BOLUM").toString().equals("TAHSILAT_TIPI")) {

                        TahtipiData.add(GetData.getProperty("KODU").toString());
                    }
                    if(GetData.getProperty("BOLUM").toString().equals("BANKA_ADI")) {

                        BankaData.add(GetData.getProperty("KODU").toString());
                    }
                    if(GetData.getProperty("BOLUM").toString().equals("MAIL_ORDER")) {

                        MailData.add(GetData.getProperty("KODU").toString());
                    }
                }

                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu.";

            } catch (Exception e) {

                PARAMETRE.SABIT_MESAJ = e.toString();
            }

            // The returned message is not shown; onPostExecute only builds the adapters and starts
            // the next loads.
            return PARAMETRE.SABIT_MESAJ;
        }
    }

    /**
     * Reads the customer's account rows for the selected workplace and totals their balances into
     * BorcBakiye and AlacakBakiye, which onPostExecute formats into the two balance views.
     */
    public class Hesap_Bilgileri extends AsyncTask< String, String, String> {

        final String NAMESPACE = "http://www.soapvendor.example/";
        final String METHOD_NAME = "Read_CariHesaplar";
        final String SOAP_ACTION = "http://www.soapvendor.example/Read_CariHesaplar";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";

        List<Map<String, String>> DatamH;


        /**
         * Each selection change creates a new task, and with it a new row list, because an
         * AsyncTask instance can execute only once.
         */
        public Hesap_Bilgileri(){

            DatamH = new ArrayList<>();
        }

        @Override
        protected  void onPreExecute() {

            // Zeroing first means that a load failing before any row is read shows 0.00 for both
            // balances instead of the previous figures.
            BorcBakiye = 0F;
            AlacakBakiye = 0F;

            Borc_Bakiye.setText("");
            Alacak_Bakiye.setText("");
        }

        @Override
        protected void onPostExecute(String RecMesaj) {

            Toast.makeText(Tahsilat_Girisi_Menu.this, "Mesaj Yok",Toast.LENGTH_SHORT).cancel();

            Borc_Bakiye.setText(Decimal2.format(BorcBakiye));
            Alacak_Bakiye.setText(Decimal2.format(AlacakBakiye));
        }

        @Override
        protected String doInBackground(String... params) {

            PARAMETRE.SABIT_RENK_SEC = params[4];

            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            Sorgulanacak.addProperty("Sorgu_Tipi", params[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu", PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Hesap_Kodu", PARAMETRE.USER_HESAP_KODU);
            Sorgulanacak.addProperty("Hesap_Ref", params[1].toString());
            Sorgulanacak.addProperty("Rut_Kodu", params[2].toString());
            Sorgulanacak.addProperty("Isyeri_Kodu", params[3].toString());
            Sorgulanacak.addProperty("Send_DataBase",PARAMETRE.SABIT_SEND_DATABASE);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

            try {

                androidHttpTransport.call(SOAP_ACTION, envelope);

                SoapObject DataOku = (SoapObject) envelope.getResponse();

                SoapObject DataTip = (SoapObject) DataOku.getProperty("diffgram");
                SoapObject DataSet = (SoapObject) DataTip.getProperty("NewDataSet");

                DatamH.clear();
                BorcBakiye = 0F;
                AlacakBakiye = 0F;

                for (int i = 0; i < DataSet.getPropertyCount(); i++) {

                    Map<String, String> datanum = new HashMap<>();
                    SoapObject GetData = (SoapObject) DataSet.getProperty(i);

                    datanum.put("HESAP_REF", GetData.getProperty("HESAP_REF").toString());
                    datanum.put("HESAP_KODU", GetData.getProperty("HESAP_KODU").toString().toUpperCase());
                    datanum.put("HESAP_TARIHI", GetData.getProperty("HESAP_TARIHI").toString());
                    datanum.put("HESAP_ADI", GetData.getProperty("HESAP_ADI").toString().toUpperCase());
                    datanum.put("HESAP_ADRESI", GetData.getProperty("HESAP_ADRESI").toString().toUpperCase());
                    datanum.put("HESAP_SEMT", GetData.getProperty("HESAP_SEMT").toString().toUpperCase());
                    datanum.put("HESAP_SEHIR", GetData.getProperty("HESAP_SEHIR").toString().toUpperCase());
                    datanum.put("VERGI_DA", GetData.getProperty("VERGI_DA").toString().toUpperCase());
                    datanum.put("VERGI_NO", GetData.getProperty("VERGI_NO").toString().toUpperCase());
                    datanum.put("HESAP_GSM", GetData.getProperty("HESAP_GSM").toString().toUpperCase());
                    datanum.put("HESAP_MAIL", GetData.getProperty("HESAP_MAIL").toString());
                    datanum.put("BAKIYE", GetData.getProperty("BAKIYE").toString().toUpperCase());
                    datanum.put("RISK_LIMIT", GetData.getProperty("RISK_LIMIT").toString().toUpperCase());

                    // Negative balance counts as credit, otherwise as debit
                    if (GetData.getProperty("BAKIYE").toString().substring(0, 1).equals("-")) {

                        // The sign comes from the first character of BAKIYE. For "-150.5", credit
                        // grows by 150.5 and the row shows 0.00 debit and 150.50 credit, while
                        // "200" adds 200 to debit. A total that fails to parse is skipped by the
                        // empty catch, but the formatting below parses the same text again, and on
                        // failure the outer catch ends the loop. An empty BAKIYE fails at
                        // substring and also ends the loop.
                        try {
                            AlacakBakiye = AlacakBakiye + Float.parseFloat(GetData.getProperty("BAKIYE").toString().replaceAll("-", ""));
                        } catch (Exception e) {
                        }
                        datanum.put("BORC_BAKIYE", Decimal2.format(Float.parseFloat("0.00")));
                        datanum.put("ALACAK_BAKIYE", Decimal2.format(Float.parseFloat(GetData.getProperty("BAKIYE").toString().replaceAll("-", ""))));
                    } else {

                        try {
                            BorcBakiye = BorcBakiye + Float.parseFloat(GetData.getProperty("BAKIYE").toString());
                        } catch (Exception e) {
                        }
                        datanum.put("BORC_BAKIYE", Decimal2.format(Float.parseFloat(GetData.getProperty("BAKIYE").toString())));
                        datanum.put("ALACAK_BAKIYE", Decimal2.format(Float.parseFloat("0.00")));
                    }

                    DatamH.add(datanum);
                }

                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu";

            } catch (Exception e) {

                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            // Returns null, so the status text is kept only in PARAMETRE.SABIT_MESAJ.
            return null;
        }
    }

    /**
     * Loads the customer's register entries filtered by approval state and fills the list, the
     * entry count, the total and the cash figure; every add, delete and list switch ends by
     * running it again.
     */
    public class Tahsilat_Listem extends AsyncTask< String, String, String> {

        final String NAMESPACE = "http://www.soapvendor.example/";
        final String METHOD_NAME = "Read_KasaIslemleri";
        final String SOAP_ACTION = "http://www.soapvendor.example/Read_KasaIslemleri";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";

        List<Map<String, String>> Datam;

        public Tahsilat_Listem(){

            Datam = new ArrayList<>();
        }

        @Override
        protected  void onPreExecute() {

            loading = new ProgressDialog(Tahsilat_Girisi_Menu.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
            loading.setCancelable(false);

            // Totals and their views are zeroed before the call, so the new rows never appear next
            // to the previous list's figures.
            Nakit_TutarT = 0F;
            Toplam_TutarT = 0F;
            Toplam_Tutar.setText(Decimal2.format(Toplam_TutarT));
            Nakit_Tutar.setText(Decimal2.format(Nakit_TutarT));
        }

        @Override
        protected void onPostExecute(String RecMesaj) {

            loading.dismiss();
            Toast.makeText(Tahsilat_Girisi_Menu.this, "Mesaj Yok" ,Toast.LENGTH_SHORT).cancel();

            String[] from = {"BELGE_NO", "ISLEM_TARIHI", "HESAP_ADI", "KISA_NOT", "ISLEM_TIPI", "FIS_TIPI", "FIS_TUTARI", "REF_KODU", "ELEMAN_ONAY"};
            // SimpleAdapter binds keys to view ids by position up to the number of ids, so only
            // the first seven keys fill the row layout. REF_KODU and ELEMAN_ONAY stay in each row
            // map, where the delete handler reads them.
            int[] views = {R.id.Belge_No, R.id.Islem_Tarihi, R.id.Hesap_Adi, R.id.Kisa_Not, R.id.Islem_Tipi, R.id.Fis_Tipi, R.id.Fis_Tutari};

            final SimpleAdapter ADA = new SimpleAdapter(Tahsilat_Girisi_Menu.this, Datam, R.layout.tahsilat_rapor_satir, from, views);
            Listelerim.setAdapter(ADA);
            // Uses the color that doInBackground stored from params[3]; Color.parseColor needs a
            // form such as #1A3745.
            Listelerim.setBackgroundColor(Color.parseColor(PARAMETRE.SABIT_RENK_SEC));

            Listelerim.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // Tap counter shared by all taps on the list; it lives as long as this listener,
                // which each reload replaces.
                int i = 0;

                // A second tap within 250 ms asks to delete the row
                @Override
                public void onItemClick(AdapterView<?> Arg0, View Arg1, int Arg2, long Arg3) {

                    final HashMap<String, Object> DataOku = (HashMap<String, Object>) ADA.getItem(Arg2);

                    // The first tap schedules a counter reset after 250 ms. A second tap before
                    // that reset opens the confirmation dialog and clears the counter itself, so a
                    // single tap does nothing.
                    i++;
                    Handler handler = new Handler();
                    Runnable r = new Runnable() {
                        public void run() {
                            i = 0;
                        }
                    };

                    if (i == 1) {
                        handler.postDelayed(r, 250);
                    } else if (i == 2) {

                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(Tahsilat_Girisi_Menu.this);
                            alertDialog.setMessage("Satırı Silmek İstediğinizden Emin misiniz?");
                            alertDialog.setIcon(R.mipmap.ic_launcher);
                            alertDialog.setPositiveButton("EVET", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // Approved rows are refused on the device; the others are
                                    // deleted with query type "20" and the row's REF_KODU.
                                    if (DataOku.get("ELEMAN_ONAY").toString().equals("EVET")) {
                                        Toast.makeText(getApplicationContext(), "Onaylı Belge İşlem Yapılamaz!", Toast.LENGTH_SHORT).show();
                                    } else {
                                        new Tahsilat_Satir_Sil().execute("20", DataOku.get("REF_KODU").toString());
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

            // The count and totals come from the list just built; after a failed call they cover
            // only the rows parsed before the error, or zero.
            Belge_Adedi.setText(Decimal0.format(Datam.size()));
            Toplam_Tutar.setText(Decimal2.format(Toplam_TutarT));
            Nakit_Tutar.setText(Decimal2.format(Nakit_TutarT));
        }

        @Override
        protected String doInBackground(String... params) {

            // Arguments in order: query type, customer reference, approval filter (EVET or HAYIR),
            // list color.
            PARAMETRE.SABIT_RENK_SEC = params[3].toString();

            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            Sorgulanacak.addProperty("Sorgu_Tipi", params[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu", PARAMETRE.USER_DONEM_KODU);
            // Sends USER_MUHASEBE_KODU as the account, the same value Tahsilat_ekleme stores as
            // HESAP_KODU.
            Sorgulanacak.addProperty("Hesap_Kodu", PARAMETRE.USER_MUHASEBE_KODU);
            Sorgulanacak.addProperty("Musteri_Ref", params[1].toString());
            Sorgulanacak.addProperty("Onay_Durumu", params[2].toString());
            Sorgulanacak.addProperty("Send_DataBase",PARAMETRE.SABIT_SEND_DATABASE);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

            try {

                androidHttpTransport.call(SOAP_ACTION, envelope);

                SoapObject DataOku = (SoapObject) envelope.getResponse();

                SoapObject DataTip = (SoapObject) DataOku.getProperty("diffgram");
                SoapObject DataSet = (SoapObject) DataTip.getProperty("NewDataSet");

                Datam.clear();
                Nakit_TutarT = 0F;
                Toplam_TutarT = 0F;

                for (int i = 0; i < DataSet.getPropertyCount(); i++) {

                    Map<String, String> datanum = new HashMap<>();
                    SoapObject GetData = (SoapObject) DataSet.getProperty(i);

                    datanum.put("REF_KODU", GetData.getProperty("REF_KODU").toString());
                    datanum.put("BELGE_NO", GetData.getProperty("BELGE_NO").toString());
                    datanum.put("ISLEM_TARIHI",  GetData.getProperty("ISLEM_TARIHI").toString());
                    datanum.put("HESAP_ADI", GetData.getProperty("MUSTERI_ADI").toString());
                    // ksoap2 returns an empty element as anyType{}; after upper-casing, it becomes
                    // ANYTYPE{} and is removed, which leaves an empty note.
                    datanum.put("KISA_NOT", GetData.getProperty("KISA_NOT").toString().toUpperCase().replace("ANYTYPE{}", ""));
                    datanum.put("ISLEM_TIPI",  GetData.getProperty("ISLEM_TIPI").toString());
                    datanum.put("FIS_TIPI",  GetData.getProperty("FIS_TIPI").toString());
                    datanum.put("ELEMAN_ONAY",  GetData.getProperty("ELEMAN_ONAY").toString());
                    // The map holds the amount already formatted for display, so the totals below
                    // parse the raw server value again instead of the map entry.
                    datanum.put("FIS_TUTARI",  Decimal2.format(Double.parseDouble(GetData.getProperty("FIS_TUTARI").toString())));

                    // Net cash adds incoming cash and subtracts outgoing cash, and the total
                    // counts every incoming entry of any type; for example, incoming cash 100,
                    // incoming cheque 50 and outgoing cash 30 give cash 70 and total 150.
                    if (GetData.getProperty("ISLEM_TIPI").toString().equals("KASA GİRİŞ") && GetData.getProperty("FIS_TIPI").toString().equals("NAKIT")) {

                        Nakit_TutarT = Nakit_TutarT + Double.parseDouble(GetData.getProperty("FIS_TUTARI").toString());
                    }

                    if (GetData.getProperty("ISLEM_TIPI").toString().equals("KASA ÇIKIŞ") && GetData.getProperty("FIS_TIPI").toString().equals("NAKIT")) {

                        Nakit_TutarT = Nakit_TutarT - Double.parseDouble(GetData.getProperty("FIS_TUTARI").toString());
                    }

                    if (GetData.getProperty("ISLEM_TIPI").toString().equals("KASA GİRİŞ")) {

                        Toplam_TutarT = Toplam_TutarT + Double.parseDouble(GetData.getProperty("FIS_TUTARI").toString());
                    }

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
     * Sends one incoming register entry built from the form, then resets the form and reloads the
     * pending list. doInBackground reads the spinner and field values when the call runs, not at
     * the moment of confirmation.
     */
    public class Tahsilat_ekleme extends AsyncTask< String, String, String> {

        final String NAMESPACE = "http://www.soapvendor.example/";
        final String METHOD_NAME = "Send_KasaIslemleri";
        final String SOAP_ACTION = "http://www.soapvendor.example/Send_KasaIslemleri";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";
        /**
         * Set only for IOException or XmlPullParserException; any other failure still takes the
         * success path in onPostExecute, with the exception text as the toast.
         */
        boolean Hata = false;

        @Override
        protected  void onPreExecute() {

            loading = new ProgressDialog(Tahsilat_Girisi_Menu.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            loading.setCancelable(false);

        }

        @Override
        protected void onPostExecute(String RecMesaj) {

            // On a transport or parse error, the form keeps its values so the entry can be sent
            // again; only the message is shown.
            if (Hata) {
                loading.dismiss();
                Toast.makeText(Tahsilat_Girisi_Menu.this, RecMesaj, Toast.LENGTH_SHORT).show();
                return;
            }

            TahTipi_Sec.setSelection(0);
            Bolum_Sec.setSelection(0);
            Banka_Sec.setSelection(0);
            Mail_Sec.setSelection(0);
            // Restores the user's default workplace; if the position changes, this runs
            // Hesap_Bilgileri again through the Isyeri_Sec listener.
            Isyeri_Sec.setSelection(Integer.parseInt(PARAMETRE.USER_ISYERI_KODU));

            Tahsilat_Tutari.setText("");
            Kisa_Not.setText("");
            Belge_No.setText("");

            loading.dismiss();
            Toast.makeText(Tahsilat_Girisi_Menu.this, PARAMETRE.SABIT_MESAJ, Toast.LENGTH_SHORT).show();

            // Reloads the pending entries with BEKLENEN_RENK as the background.
            new Tahsilat_Listem().execute("1", PARAMETRE.CARI_HESAP_REF,"HAYIR",PARAMETRE.BEKLENEN_RENK);
        }

        @Override
        protected String doInBackground(String... params) {

            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            Sorgulanacak.addProperty("Sorgu_Tipi", params[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            // The movement type is fixed as KASA GİRİŞ, so each entry made here counts toward the
            // total in Tahsilat_Listem, and toward cash when its type is NAKIT.
            Sorgulanacak.addProperty("HAREKET_TIPI", "KASA GİRİŞ");
            Sorgulanacak.addProperty("TAHSILAT_TIPI", TahTipi_Sec.getSelectedItem().toString());
            Sorgulanacak.addProperty("CARIHESAP_REF", PARAMETRE.CARI_HESAP_REF.toString());
            Sorgulanacak.addProperty("BANKA_ADI", Banka_Sec.getSelectedItem().toString());
            Sorgulanacak.addProperty("MAIL_ORDER", Mail_Sec.getSelectedItem().toString());
            Sorgulanacak.addProperty("EVRAK_NO", String.valueOf(Belge_No.getText().toString()));
            Sorgulanacak.addProperty("KISA_NOT", String.valueOf(Kisa_Not.getText().toString()));
            // Sends the due date as shown, in dd.MM.yyyy form, not in the yyyyMMdd form used for
            // the check on add.
            Sorgulanacak.addProperty("VADE_TARIHI", Vade_Tarihi.getText().toString());
            // Only the first two characters of the workplace text and the first three of the
            // section text are sent, so each spinner entry must be at least that long or substring
            // throws.
            Sorgulanacak.addProperty("ISYERI_KODU", Isyeri_Sec.getSelectedItem().toString().substring(0,2));
            Sorgulanacak.addProperty("BOLUM_KODU", Bolum_Sec.getSelectedItem().toString().substring(0,3));
            Sorgulanacak.addProperty("HESAP_KODU", PARAMETRE.USER_MUHASEBE_KODU.toString());
            // A comma in the amount is sent as a dot; for example, 1250,5 goes out as 1250.5.
            Sorgulanacak.addProperty("FIS_TUTARI", String.valueOf(Tahsilat_Tutari.getText().toString()).replace(",","."));
            Sorgulanacak.addProperty("ELEMAN_KODU", PARAMETRE.USER_HESAP_KODU.toString());
            Sorgulanacak.addProperty("AKTARIM_DURUMU", "HAYIR");
            Sorgulanacak.addProperty("Send_DataBase",PARAMETRE.SABIT_SEND_DATABASE);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

            try {

                androidHttpTransport.call(SOAP_ACTION, envelope);

                // This service returns a single primitive, the server's message, which becomes the
                // toast after the form resets.
                SoapPrimitive DataOku = (SoapPrimitive) envelope.getResponse();

                PARAMETRE.SABIT_MESAJ = DataOku.toString();

            } catch (IOException | XmlPullParserException e) {
                PARAMETRE.SABIT_MESAJ = e.toString();
                Hata = true;
            } catch (Exception e) {
                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            return PARAMETRE.SABIT_MESAJ;
        }
    }

    /**
     * Deletes one entry by its REF_KODU with query type "20", shows the server's message or the
     * exception text, and reloads the pending list whatever the outcome.
     */
    public class Tahsilat_Satir_Sil extends AsyncTask< String, String, String> {

        final String NAMESPACE = "http://www.soapvendor.example/";
        final String METHOD_NAME = "Send_KillDepoFisi";
        final String SOAP_ACTION = "http://www.soapvendor.example/Send_KillDepoFisi";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";

        @Override
        protected  void onPreExecute() {

            loading = new ProgressDialog(Tahsilat_Girisi_Menu.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            loading.setCancelable(false);

        }

        @Override
        protected void onPostExecute(String RecMesaj) {

            loading.dismiss();
            Toast.makeText(Tahsilat_Girisi_Menu.this, PARAMETRE.SABIT_MESAJ, Toast.LENGTH_SHORT).show();

            new Tahsilat_Listem().execute("1", PARAMETRE.CARI_HESAP_REF,"HAYIR",PARAMETRE.BEKLENEN_RENK);

        }

        @Override
        protected String doInBackground(String... params) {

            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            Sorgulanacak.addProperty("Sorgu_Tipi", params[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu", PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Ref_Kodu", params[1].toString());
            Sorgulanacak.addProperty("Send_DataBase",PARAMETRE.SABIT_SEND_DATABASE);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

            try {

                androidHttpTransport.call(SOAP_ACTION, envelope);

                SoapPrimitive DataOku = (SoapPrimitive) envelope.getResponse();

                PARAMETRE.SABIT_MESAJ = DataOku.toString();

            } catch (Exception e) {
                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            return PARAMETRE.SABIT_MESAJ;
        }
    }
}
