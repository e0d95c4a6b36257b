/*
 * Records cash-desk entries for the signed-in user through a .NET SOAP service and lists the day's
 * entries with running totals. On start, Tahsilat_Kodlari_Yukle fills the spinners from the
 * service and then starts Tahsilat_Listem, which fetches the day's rows and recomputes the cash,
 * incoming and remaining amounts. The add, row-delete and sales-amount tasks all finish by
 * re-running Tahsilat_Listem; the add task skips this after an I/O or parse error. Closing the day
 * runs Gunu_Kapat, which on success starts Tahsilat_Satis_Sifirla, and that task returns to
 * MainActivity. Widgets, totals and the progress dialog are static fields shared by every task,
 * and the last service reply or exception text travels through PARAMETRE.SABIT_MESAJ.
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

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Activity behind the tahsilat_panel_menu layout. Its inner AsyncTask classes build a SOAP 1.1
 * request in doInBackground, run the HttpTransportSE call off the UI thread, and touch widgets in
 * onPreExecute and onPostExecute. The add, list and sales-amount tasks also read widget values
 * inside doInBackground. Field state is static, so a later instance of this activity replaces the
 * views and totals an earlier one used.
 */
public class  Tahsilat_Panel_Menu extends AppCompatActivity {

    /**
     * Single progress dialog shared by every task. Each task that shows one assigns a fresh dialog
     * here in onPreExecute, and onPostExecute dismisses whatever dialog the field holds at that
     * moment.
     */
    private static ProgressDialog loading;
    private static Spinner Banka_Sec,Isyeri_Sec,Bolum_Sec,TahTipi_Sec,Mail_Sec;
    private static EditText Tahsilat_Tutari,Kisa_Not,Belge_No;
    private static TextView Vade_Tarihi,Satis_Tutari,Kalan_Nakit,Hesap_Adi,Hesap_Kodu,Belge_Adedi,Toplam_Tutar,Nakit_Tutar,Cek_Senet,Tah_Adi;
    private static ImageButton Button_Onayla,Button_Kapat,Button_Takvim,Button_Ekleme;
    private static TableRow BankaRow,SenetRow,NakitRow,OrderRow;
    private static ConnectivityManager Baglanti;
    private static ListView Listelerim;
    private static Calendar Takvim;
    private static DatePickerDialog Vade_TarihiD;

    /**
     * Decimal0 formats the row count. Decimal2 formats every amount with two decimals, using the
     * default locale's grouping and decimal separators.
     */
    private static DecimalFormat Decimal0=new DecimalFormat("#,##0");
    private static DecimalFormat Decimal2=new DecimalFormat("#,##0.00");
    /**
     * Tanzim_Date and Vade_Date are yyyyMMdd strings rebuilt on every add click and compared only
     * within that click's validation.
     */
    private static String Tanzim_Date,Vade_Date,Silinecek_Fis="";
    private static Parametreler PARAMETRE=new Parametreler();
    private static Context context;
    /**
     * Nakit_TutarT is cash in minus cash out. Girisler_Toplami sums every "KASA GİRİŞ" row.
     * Toplam_TutarT takes the SATIS_TUTARI of the last row read. Satis_TutariT is parsed from
     * PARAMETRE.USER_SATIS_TUTARI. The Kalan_Nakit label shows Satis_TutariT minus
     * Girisler_Toplami.
     */
    private static double Nakit_TutarT=0,Toplam_TutarT=0,Satis_TutariT=0,Kalan_NakitT=0,Girisler_Toplami=0;
    private static ArrayAdapter<String> BankaAdapter,IsyeriAdapter,BolumAdapter,TahtipiAdapter,MailAdapter;
    /**
     * Backing lists for the five spinners. Tahsilat_Kodlari_Yukle replaces and fills them, and the
     * adapters wrap these same list objects.
     */
    List<String> IsyeriData,BolumData,TahtipiData,BankaData,MailData;

    /**
     * Consumes the back key, so the screen can be left only through Button_Kapat or the close-day
     * flow.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Binds views, sets the initial visibility and values, starts loading the code lists when a
     * network is present, and wires the button and spinner listeners.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tahsilat_panel_menu);
        // Creates Vade_TarihiD, which Button_Takvim and openDatePicker show; it must exist before
        // either can be used.
        initDatePicker();

        Listelerim=findViewById(R.id.Listem);

        Isyeri_Sec=findViewById(R.id.Isyeri_Sec);
        Bolum_Sec=findViewById(R.id.Bolum_Sec);
        TahTipi_Sec=findViewById(R.id.TahTipi_Sec);
        Banka_Sec=findViewById(R.id.Banka_Sec);
        Mail_Sec=findViewById(R.id.MailOrder_Sec);
        BankaRow=findViewById(R.id.BankaRow);
        SenetRow=findViewById(R.id.SenetRow);

        NakitRow=findViewById(R.id.Tutar_Row);
        OrderRow=findViewById(R.id.OrderRow);

        Tahsilat_Tutari=findViewById(R.id.Tahsilat_Tutari);
        Kisa_Not=findViewById(R.id.Kisa_Not);
        Belge_No=findViewById(R.id.Belge_No);

        Hesap_Kodu=findViewById(R.id.Hesap_Kodu);
        Hesap_Adi=findViewById(R.id.Hesap_Adi);
        Vade_Tarihi=findViewById(R.id.Vade_Tarihi);

        Satis_Tutari=findViewById(R.id.Satis_Tutari);
        Kalan_Nakit=findViewById(R.id.Kalan_Nakit);
        Belge_Adedi=findViewById(R.id.Belge_Adedi);
        Toplam_Tutar=findViewById(R.id.Toplam_Tutar);
        Nakit_Tutar=findViewById(R.id.Nakit_Tutar);
        Cek_Senet=findViewById(R.id.Cek_Senet);
        Tah_Adi=findViewById(R.id.Tah_Adi);

        Button_Onayla=findViewById(R.id.Button_Onayla);
        Button_Kapat=findViewById(R.id.Button_Kapat);
        Button_Takvim=findViewById(R.id.Button_Takvim);
        Button_Ekleme=findViewById(R.id.Button_Ekleme);

        // Header values come straight from the shared PARAMETRE object filled elsewhere.
        Hesap_Kodu.setText(PARAMETRE.USER_HESAP_KODU);
        Hesap_Adi.setText(PARAMETRE.USER_HESAP_ADI);

        // The bank, cheque/bill, mail-order and amount rows start hidden. The TahTipi_Sec listener
        // reveals them according to the chosen type.
        BankaRow.setVisibility(View.GONE);
        SenetRow.setVisibility(View.GONE);
        OrderRow.setVisibility(View.GONE);
        Tah_Adi.setText("İŞLEM TUTARI");
        NakitRow.setVisibility(View.GONE);

        // Forces the short note to upper case as it is typed.
        Kisa_Not.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
        Kisa_Not.setText("");
        Kisa_Not.requestFocus();

        // The due date starts as today in dd.MM.yyyy form. The add handler relies on these fixed
        // positions when it slices the text.
        Vade_Tarihi.setText(getTodaysDate());
        getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // A null USER_SATIS_TUTARI throws on toString and a non-numeric one fails to parse. Both
        // are caught and give 0.
        try{
            Satis_TutariT=Double.parseDouble(PARAMETRE.USER_SATIS_TUTARI.toString());
        }catch(Exception e){
            Satis_TutariT=0;
        }

        Satis_Tutari.setText(Decimal2.format(Satis_TutariT));

        // With no active network only a toast is shown and no adapters are set. The spinners then
        // return null from getSelectedItem, which the add validation checks for.
        Baglanti=(ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        if (Baglanti.getActiveNetworkInfo() == null) {
            Toast.makeText(getApplication(),"İnternet Bağlantınız Yok.",Toast.LENGTH_SHORT).show();
        }
        else {
            new Tahsilat_Kodlari_Yukle().execute("");
        }

        Button_Takvim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vade_TarihiD.show();
            }
        });

        Button_Onayla.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Asks for confirmation before closing the day. Only "EVET" with a live network
                // starts Gunu_Kapat, with "51" as its Sorgu_Tipi.
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Tahsilat_Panel_Menu.this);
                alertDialog.setMessage("Günü Kapatmak İstediğinizden Emin Misiniz?");
                alertDialog.setIcon(R.mipmap.ic_launcher);
                alertDialog.setPositiveButton("EVET", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (Baglanti.getActiveNetworkInfo() == null) {
                            Toast.makeText(getApplication(),"İnternet Bağlantınız Yok.",Toast.LENGTH_SHORT).show();
                        }
                        else {
                            new Gunu_Kapat().execute("51");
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
        });

        Button_Ekleme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dates as yyyyMMdd so the due date can be compared with today
                Tanzim_Date=getTodaysDate().substring(6,10)+getTodaysDate().substring(3,5)+getTodaysDate().substring(0,2);
                // Vade_Tarihi is always written by makeDateString as dd.MM.yyyy, so characters
                // 6–10, 3–5 and 0–2 give year, month and day. Equal strings mean the due date was
                // left at today.
                Vade_Date=Vade_Tarihi.getText().toString().substring(6,10)+Vade_Tarihi.getText().toString().substring(3,5)+Vade_Tarihi.getText().toString().substring(0,2);

                // The checks run in order and only the first failing one shows a toast. For the
                // amount, only empty text is rejected here.
                if(Tahsilat_Tutari.getText().toString().equals("")){
                    Toast.makeText(Tahsilat_Panel_Menu.this,"Tutar 0 Olamaz",Toast.LENGTH_SHORT).show();
                }
                else if(TahTipi_Sec.getSelectedItem()==null || TahTipi_Sec.getSelectedItem().toString().equals("SEÇİNİZ")){
                    Toast.makeText(Tahsilat_Panel_Menu.this,"İşlem Tipi Seçiniz",Toast.LENGTH_SHORT).show();
                }
                else if(Isyeri_Sec.getSelectedItem()==null || Bolum_Sec.getSelectedItem()==null || Banka_Sec.getSelectedItem()==null || Mail_Sec.getSelectedItem()==null){
                    Toast.makeText(Tahsilat_Panel_Menu.this,"Seçim Yapmadınız",Toast.LENGTH_SHORT).show();
                }
                else if(TahTipi_Sec.getSelectedItem().toString().equals("KREDI KARTI") & Banka_Sec.getSelectedItem().toString().equals("SEÇİNİZ")){
                    Toast.makeText(Tahsilat_Panel_Menu.this,"Banka Seçiniz",Toast.LENGTH_SHORT).show();
                }
                else if(TahTipi_Sec.getSelectedItem().toString().equals("MAIL ORDER") & Mail_Sec.getSelectedItem().toString().equals("SEÇİNİZ")){
                    Toast.makeText(Tahsilat_Panel_Menu.this,"Mail Order Seçiniz",Toast.LENGTH_SHORT).show();
                }
                else if(TahTipi_Sec.getSelectedItem().toString().equals("ÇEK") & Belge_No.getText().toString().equals("") && Vade_Date.toString().equals(Tanzim_Date.toString())){
                    Toast.makeText(Tahsilat_Panel_Menu.this,"Belge No / Vade Girmediniz",Toast.LENGTH_SHORT).show();
                }
                else if(TahTipi_Sec.getSelectedItem().toString().equals("SENET") & Belge_No.getText().toString().equals("") && Vade_Date.toString().equals(Tanzim_Date.toString())){
                    Toast.makeText(Tahsilat_Panel_Menu.this,"Senet No / Vade Girmediniz",Toast.LENGTH_SHORT).show();
                }
                else if(TahTipi_Sec.getSelectedItem().toString().equals("BANKA HAVALE") & Banka_Sec.getSelectedItem().toString().equals("SEÇİNİZ")){
                    Toast.makeText(Tahsilat_Panel_Menu.this,"Banka Seçiniz",Toast.LENGTH_SHORT).show();
                }
                else{
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(Tahsilat_Panel_Menu.this);
                    // Commas are turned into dots before parsing. Typed "1250,5" becomes 1250.5
                    // and is shown through Decimal2 with two decimals, e.g. 1,250.50 with the
                    // default locale's separators.
                    alertDialog.setMessage( Decimal2.format(Float.parseFloat(Tahsilat_Tutari.getText().toString().replace(",", "."))) + " TL Tutarında Giriş Yapmak İstediğinizden Emin Misiniz?");
                    alertDialog.setIcon(R.mipmap.ic_launcher);
                    alertDialog.setPositiveButton("EVET", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // "TAHSİLAT TUTARI" is a local entry added at index 1 of the type
                            // list. It updates the sales amount through Tahsilat_Satis_Tutari
                            // instead of posting a cash entry, and this branch does not check
                            // connectivity.
                            if(TahTipi_Sec.getSelectedItem().toString().equals("TAHSİLAT TUTARI")){
                                new Tahsilat_Satis_Tutari().execute("PANEL TAHSILAT", Tahsilat_Tutari.getText().toString().replace(",","."));
                            }
                            else{
                                if (Baglanti.getActiveNetworkInfo() == null) {
                                    Toast.makeText(getApplication(),"İnternet Bağlantınız Yok.",Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    // "1" becomes Sorgu_Tipi in the Send_KasaIslemleri request.
                                    // The task reads the current form values in its background
                                    // step.
                                    new Tahsilat_ekleme().execute("1");
                                }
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

        Button_Kapat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts MainActivity and finishes this one, the exit path that onKeyDown leaves
                // open.
                startActivity(new Intent(Tahsilat_Panel_Menu.this, MainActivity.class));
                finish();
            }
        });

        Bolum_Sec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                Bolum_Sec.setSelection(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        TahTipi_Sec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // The note is hidden on every type change and shown again only for "NAKİT ÇIKIŞI"
                // and "BANKA HAVALE", the two types whose note gets a prefix when sent.
                Kisa_Not.setVisibility(View.GONE);
                Tahsilat_Tutari.requestFocus();

                // Each block compares the selected text against one type, and at most one matches.
                // An item from the server that matches none leaves the rows as they were.
                if(parent.getItemAtPosition(position).toString().equals("SEÇİNİZ")){
                    NakitRow.setVisibility(View.GONE);
                    BankaRow.setVisibility(View.GONE);
                    SenetRow.setVisibility(View.GONE);
                    OrderRow.setVisibility(View.GONE);
                    Tah_Adi.setText("İŞLEM TUTARI");
                    Kisa_Not.setVisibility(View.GONE);
                }
                if(parent.getItemAtPosition(position).toString().equals("TAHSİLAT TUTARI")){
                    NakitRow.setVisibility(View.VISIBLE);
                    BankaRow.setVisibility(View.GONE);
                    SenetRow.setVisibility(View.GONE);
                    OrderRow.setVisibility(View.GONE);
                    Tah_Adi.setText("NAKİT TUTARI");
                }
                if(parent.getItemAtPosition(position).toString().equals("NAKIT")){
                    NakitRow.setVisibility(View.VISIBLE);
                    BankaRow.setVisibility(View.GONE);
                    SenetRow.setVisibility(View.GONE);
                    OrderRow.setVisibility(View.GONE);
                    Tah_Adi.setText("NAKİT TUTARI");
                }
                if(parent.getItemAtPosition(position).toString().equals("NAKİT ÇIKIŞI")){
                    NakitRow.setVisibility(View.VISIBLE);
                    BankaRow.setVisibility(View.GONE);
                    SenetRow.setVisibility(View.GONE);
                    OrderRow.setVisibility(View.GONE);
                    Tah_Adi.setText("NAKİT TUTARI");
                    Kisa_Not.setVisibility(View.VISIBLE);
                    Kisa_Not.requestFocus();
                }
                if(parent.getItemAtPosition(position).toString().equals("KREDI KARTI")){
                    NakitRow.setVisibility(View.VISIBLE);
                    BankaRow.setVisibility(View.VISIBLE);
                    SenetRow.setVisibility(View.GONE);
                    OrderRow.setVisibility(View.GONE);
                    Tah_Adi.setText("İŞLEM TUTARI");
                }
                if(parent.getItemAtPosition(position).toString().equals("BANKA HAVALE")){
                    NakitRow.setVisibility(View.VISIBLE);
                    BankaRow.setVisibility(View.VISIBLE);
                    SenetRow.setVisibility(View.GONE);
                    OrderRow.setVisibility(View.GONE);
                    Tah_Adi.setText("İŞLEM TUTARI");
                    Kisa_Not.setVisibility(View.VISIBLE);
                    Kisa_Not.requestFocus();
                }
                if(parent.getItemAtPosition(position).toString().equals("ÇEK")){
                    NakitRow.setVisibility(View.VISIBLE);
                    BankaRow.setVisibility(View.GONE);
                    SenetRow.setVisibility(View.VISIBLE);
                    OrderRow.setVisibility(View.GONE);
                    // The cheque and bill types share SenetRow. Only its caption and the amount
                    // caption change between them.
                    Cek_Senet.setText("ÇEK NO");
                    Tah_Adi.setText("ÇEK TUTARI");
                }
                if(parent.getItemAtPosition(position).toString().equals("SENET")){
                    NakitRow.setVisibility(View.VISIBLE);
                    BankaRow.setVisibility(View.GONE);
                    SenetRow.setVisibility(View.VISIBLE);
                    OrderRow.setVisibility(View.GONE);
                    Cek_Senet.setText("SENET NO");
                    Tah_Adi.setText("SENET TUTARI");
                }
                if(parent.getItemAtPosition(position).toString().equals("MAIL ORDER")){
                    NakitRow.setVisibility(View.VISIBLE);
                    OrderRow.setVisibility(View.VISIBLE);
                    BankaRow.setVisibility(View.GONE);
                    SenetRow.setVisibility(View.GONE);
                    Tah_Adi.setText("İŞLEM TUTARI");
                }

                // Resets bank and mail order to "SEÇİNİZ" on every type change. A choice made for
                // an earlier type therefore cannot satisfy the validation for a new one.
                Banka_Sec.setSelection(0);
                Mail_Sec.setSelection(0);

                // Toggles the soft keyboard after the focus moves to the amount or note field.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                Toast.makeText(Tahsilat_Panel_Menu.this,"İnternet Bağlantınız Yok",Toast.LENGTH_SHORT).cancel();
            }
        });
    }

    /**
     * Calendar.MONTH is zero-based, so 1 is added before formatting. The result is today as
     * dd.MM.yyyy.
     */
    private String getTodaysDate(){

        Calendar cal=Calendar.getInstance();
        int year=cal.get(Calendar.YEAR);
        int month=cal.get(Calendar.MONTH);
        month=month+1;
        int day=cal.get(Calendar.DAY_OF_MONTH);

        return makeDateString(day,month,year);

    }

    /**
     * Builds the due-date dialog once, opened on today's date. On a pick the listener writes the
     * date into Vade_Tarihi in the same dd.MM.yyyy form.
     */
    private void initDatePicker(){

        DatePickerDialog.OnDateSetListener VadeListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // DatePicker also reports a zero-based month, and GetFormat expects 1–12.
                month=month+1;
                String date=makeDateString(day,month,year);
                Vade_Tarihi.setText(date);
            }
        };

        Calendar cal=Calendar.getInstance();
        int year=cal.get(Calendar.YEAR);
        int month=cal.get(Calendar.MONTH);
        int day=cal.get(Calendar.DAY_OF_MONTH);

        int style=DatePickerDialog.THEME_HOLO_LIGHT;
        Vade_TarihiD=new DatePickerDialog(this,style,VadeListener,year,month,day);

    }

    /**
     * Joins a padded day, a padded month and the year with dots. Day 5, month 3 gives "05.03."
     * followed by the four-digit year.
     */
    private String makeDateString(int day,int month,int year){
        return GetFormatG(day)+"."+ GetFormat(month)+"."+year;
    }

    /**
     * Maps 1–12 to two-digit text ("3" to "03"). Any value outside that range returns "01".
     */
    private String GetFormat(int month){

        if (month ==1 )
        {
            return "01";
        }

        if (month ==2 )
        {
            return "02";
        }

        if (month ==3 )
        {
            return "03";
        }

        if (month ==4 )
        {
            return "04";
        }

        if (month ==5 )
        {
            return "05";
        }

        if (month ==6 )
        {
            return "06";
        }

        if (month ==7 )
        {
            return "07";
        }

        if (month ==8 )
        {
            return "08";
        }

        if (month ==9 )
        {
            return "09";
        }

        if (month ==10 )
        {
            return "10";
        }

        if (month ==11 )
        {
            return "11";
        }

        if (month ==12 )
        {
            return "12";
        }

        return "01";
    }

    /**
     * Maps days 1–31 to two-digit text. Any value outside that range returns "01".
     */
    private String GetFormatG(int Gun){

        if (Gun ==1 )
        {
            return "01";
        }

        if (Gun ==2 )
        {
            return "02";
        }

        if (Gun ==3 )
        {
            return "03";
        }

        if (Gun ==4 )
        {
            return "04";
        }

        if (Gun ==5 )
        {
            return "05";
        }

        if (Gun ==6 )
        {
            return "06";
        }

        if (Gun ==7 )
        {
            return "07";
        }

        if (Gun ==8 )
        {
            return "08";
        }

        if (Gun ==9 )
        {
            return "09";
        }

        if (Gun ==10 )
        {
            return "10";
        }

        if (Gun ==11 )
        {
            return "11";
        }

        if (Gun ==12 )
        {
            return "12";
        }

        if (Gun ==13 )
        {
            return "13";
        }

        if (Gun ==14 )
        {
            return "14";
        }

        if (Gun ==15 )
        {
            return "15";
        }

        if (Gun ==16 )
        {
            return "16";
        }

        if (Gun ==17 )
        {
            return "17";
        }

        if (Gun ==18 )
        {
            return "18";
        }

        if (Gun ==19 )
        {
            return "19";
        }

        if (Gun ==20 )
        {
            return "20";
        }

        if (Gun ==21 )
        {
            return "21";
        }

        if (Gun ==22 )
        {
            return "22";
        }

        if (Gun ==23 )
        {
            return "23";
        }

        if (Gun ==24 )
        {
            return "24";
        }

        if (Gun ==25 )
        {
            return "25";
        }

        if (Gun ==26 )
        {
            return "26";
        }

        if (Gun ==27 )
        {
            return "27";
        }

        if (Gun ==28 )
        {
            return "28";
        }

        if (Gun ==29 )
        {
            return "29";
        }

        if (Gun ==30 )
        {
            return "30";
        }

        if (Gun ==31 )
        {
            return "31";
        }

        return "01";
    }

    /**
     * Shows the same due-date dialog as Button_Takvim. The View parameter lets it serve as a click
     * handler.
     */
    public void openDatePicker(View view){
        Vade_TarihiD.show();
    }

    /**
     * Loads the spinner code lists with Read_HareketBilgi, Sorgu_Tipi "TAHSILAT_KODLARI". Each row
     * of the returned DataSet carries a BOLUM that picks the target list and a KODU that becomes
     * the item text.
     */
    public class Tahsilat_Kodlari_Yukle extends AsyncTask<String,String,String> {

        final String NAMESPACE = "http://www.servis.example/";
        final String METHOD_NAME = "Read_HareketBilgi";
        final String SOAP_ACTION = "http://www.servis.example/Read_HareketBilgi";
        /**
         * The service address is built from PARAMETRE.SABIT_SUNUCU_IP when the task object is
         * created, so a changed IP applies only to tasks created afterwards.
         */
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";

        protected void onPreExecute(){
            // Fresh lists per run. The adapters built in onPostExecute wrap these new objects.
            IsyeriData = new ArrayList<String>();
            BolumData = new ArrayList<String>();
            TahtipiData = new ArrayList<String>();
            BankaData = new ArrayList<String>();
            MailData = new ArrayList<String>();
        }

        protected String doInBackground(String... params){

            SoapObject Sorgulanacak=new SoapObject(NAMESPACE,METHOD_NAME);
            Sorgulanacak.addProperty("Sorgu_Tipi","TAHSILAT_KODLARI");
            Sorgulanacak.addProperty("Firma_Kodu",PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);

            SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet=true makes ksoap2 encode the request in the form an ASMX service expects.
            envelope.dotNet=true;
            envelope.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE h=new HttpTransportSE(URL);
            try{
                h.call(SOAP_ACTION,envelope);
                SoapObject DataOku=(SoapObject) envelope.getResponse();
                // An ASMX DataSet reply arrives as diffgram, then NewDataSet, then one child per
                // table row. A missing level throws and lands in the catch.
                SoapObject DataTip=(SoapObject) DataOku.getProperty("diffgram");
                SoapObject DataSet=(SoapObject) DataTip.getProperty("NewDataSet");
                IsyeriData.clear();
                BolumData.clear();
                BankaData.clear();
                MailData.clear();
                TahtipiData.clear();

                // The sentinel "SEÇİNİZ" sits at index 0 of the type, bank and mail lists.
                // Validation and every setSelection(0) reset depend on that index.
                TahtipiData.add("SEÇİNİZ");
                TahtipiData.add("TAHSİLAT TUTARI");
                BankaData.add("SEÇİNİZ");
                MailData.add("SEÇİNİZ");

                // A row whose BOLUM matches none of the five names is skipped. Because each list
                // is appended in response order, the server's order becomes the spinner order.
                for(int i=0;i<DataSet.getPropertyCount();i++) {
                    SoapObject GetData = (SoapObject) DataSet.getProperty(i);
                    if(GetData.getProperty("BOLUM").toString().equals("ISYERI_KODU")){
                        IsyeriData.add(GetData.getProperty("KODU").toString());
                    }
                    if(GetData.getProperty("BOLUM").toString().equals("BOLUM_KODU")){
                        BolumData.add(GetData.getProperty("KODU").toString());
                    }
                    if(GetData.getProperty("BOLUM").toString().equals("TAHSILAT_TIPI")){
                        TahtipiData.add(GetData.getProperty("KODU").toString());
                    }
                    if(GetData.getProperty("BOLUM").toString().equals("BANKA_ADI")){
                        BankaData.add(GetData.getProperty("KODU").toString());
                    }
                    if(GetData.getProperty("BOLUM").toString().equals("MAIL_ORDER")){
                        MailData.add(GetData.getProperty("KODU").toString());
                    }
                }
                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu.";
            }catch(Exception e){
                PARAMETRE.SABIT_MESAJ =e.toString();
            }
            return PARAMETRE.SABIT_MESAJ;
        }
        protected void onPostExecute(String RecMesaj){
            Toast .makeText(Tahsilat_Panel_Menu.this,"Mesaj Yok.",Toast.LENGTH_SHORT).cancel();

            // These two types are always appended after the server's types, even when the request
            // failed. The add task maps both to "KASA ÇIKIŞ".
            TahtipiData.add("BANKA HAVALE");
            TahtipiData.add("NAKİT ÇIKIŞI");

            IsyeriAdapter=new ArrayAdapter<String>(Tahsilat_Panel_Menu.this, android.R.layout.simple_spinner_item, IsyeriData);
            // Every spinner uses the same simple item view and multichoice-style drop-down row.
            IsyeriAdapter.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
            Isyeri_Sec.setAdapter(IsyeriAdapter);
            Isyeri_Sec.setSelection(0);

            BolumAdapter=new ArrayAdapter<String>(Tahsilat_Panel_Menu.this, android.R.layout.simple_spinner_item, BolumData);
            BolumAdapter.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
            Bolum_Sec.setAdapter(BolumAdapter);
            Bolum_Sec.setSelection(0);

            TahtipiAdapter=new ArrayAdapter<String>(Tahsilat_Panel_Menu.this, android.R.layout.simple_spinner_item, TahtipiData);
            TahtipiAdapter.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
            TahTipi_Sec.setAdapter(TahtipiAdapter);
            TahTipi_Sec.setSelection(0);

            BankaAdapter=new ArrayAdapter<String>(Tahsilat_Panel_Menu.this, android.R.layout.simple_spinner_item, BankaData);
            BankaAdapter.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
            Banka_Sec.setAdapter(BankaAdapter);
            Banka_Sec.setSelection(0);

            MailAdapter=new ArrayAdapter<String>(Tahsilat_Panel_Menu.this, android.R.layout.simple_spinner_item, MailData);
            MailAdapter.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
            Mail_Sec.setAdapter(MailAdapter);
            Mail_Sec.setSelection(0);

            // USER_ISYERI_KODU is used as a list index, so "2" selects the third workplace item.
            Isyeri_Sec.setSelection(Integer.parseInt(PARAMETRE.USER_ISYERI_KODU));

            // Loads the day's list once the spinners exist. Tahsilat_Listem reads "2" as
            // Sorgu_Tipi, "HAYIR" as Onay_Durumu and the colour text into
            // PARAMETRE.SABIT_RENK_SEC.
            new Tahsilat_Listem().execute("2", "01.01.2024", "31.12.2024", "HAYIR", "#F7FBFB");

        }
    }

    /**
     * Deletes one entry with Send_KillDepoFisi. params[0] is Sorgu_Tipi and params[1] is the row's
     * REF_KODU. The reply text is always toasted and the list reloaded.
     */
    public class Tahsilat_Satir_Sil extends AsyncTask<String,String,String> {

        final String NAMESPACE = "http://www.servis.example/";
        final String METHOD_NAME = "Send_KillDepoFisi";
        final String SOAP_ACTION = "http://www.servis.example/Send_KillDepoFisi";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";

        protected void onPreExecute(){
            loading =new ProgressDialog(Tahsilat_Panel_Menu.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The dialog cannot be dismissed by the user; only onPostExecute closes it.
            loading.show();
            loading.setCancelable(false);
        }

        protected String doInBackground(String... params){
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);

            Sorgulanacak.addProperty("Sorgu_Tipi", params[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu", PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Ref_Kodu", params[1].toString());
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Sorgulanacak);

            HttpTransportSE h = new HttpTransportSE(URL);
            try {
                h.call(SOAP_ACTION, envelope);
                // A reply that is not a primitive throws ClassCastException. The generic catch
                // turns it into the message text.
                SoapPrimitive resultsRequestSOAP2 = (SoapPrimitive) envelope.getResponse();
                PARAMETRE.SABIT_MESAJ = resultsRequestSOAP2.toString();
            } catch (Exception e) {
                PARAMETRE.SABIT_MESAJ=e.toString();
            }
            return PARAMETRE.SABIT_MESAJ;
        }

        protected void onPostExecute(String RecMesaj){
            loading.dismiss();
            Toast .makeText(Tahsilat_Panel_Menu.this,PARAMETRE.SABIT_MESAJ,Toast.LENGTH_SHORT).show();
            new Tahsilat_Listem().execute("2", "01.01.2024", "31.12.2024", "HAYIR", "#F7FBFB");
        }
    }

    /**
     * Fetches the day's cash entries with Read_KasaIslemleri, turns each row into a map for the
     * list, and recomputes the totals from those rows.
     */
    public class Tahsilat_Listem extends AsyncTask<String,String,String> {

        final String NAMESPACE = "http://www.servis.example/";
        final String METHOD_NAME = "Read_KasaIslemleri";
        final String SOAP_ACTION = "http://www.servis.example/Read_KasaIslemleri";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";
        /**
         * Row maps for the SimpleAdapter. They are filled on the background thread and handed to
         * the adapter only in onPostExecute.
         */
        List<Map<String, String>> Datam = new ArrayList<Map<String,String>>();

        protected void onPreExecute() {

            loading =new ProgressDialog(Tahsilat_Panel_Menu.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            loading.setCancelable(false);

            // Totals are zeroed and shown at once, so figures from the previous load are not shown
            // while the request runs.
            Nakit_TutarT=0;
            Toplam_TutarT=0;
            Girisler_Toplami=0;

            Toplam_Tutar.setText(Decimal2.format(Toplam_TutarT));
            Nakit_Tutar.setText(Decimal2.format(Nakit_TutarT));
            Kalan_Nakit.setText(Decimal2.format(Satis_TutariT-Girisler_Toplami));

            // Clearing the form here also puts TahTipi_Sec at index 0. The Tahsilat_Tipi read in
            // doInBackground is therefore the first list item.
            Tahsilat_Tutari.setText("");
            TahTipi_Sec.setSelection(0);
            Bolum_Sec.setSelection(0);
            Banka_Sec.setSelection(0);
            Mail_Sec.setSelection(0);

        }

        protected String doInBackground(String... params){

            PARAMETRE.SABIT_RENK_SEC=params[4].toString();

            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);

            Sorgulanacak.addProperty("Sorgu_Tipi", params[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu", PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Hesap_Kodu", PARAMETRE.USER_MUHASEBE_KODU);
            // Both date bounds are PARAMETRE.SABIT_BU_GUN, so the query covers a single day.
            Sorgulanacak.addProperty("Baslama_Tarih", PARAMETRE.SABIT_BU_GUN);
            Sorgulanacak.addProperty("Bittis_Tarih", PARAMETRE.SABIT_BU_GUN);
            Sorgulanacak.addProperty("Tahsilat_Tipi", TahTipi_Sec.getSelectedItem().toString());
            Sorgulanacak.addProperty("Onay_Durumu", params[3].toString());
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE h = new HttpTransportSE(URL);

            try{
                h.call(SOAP_ACTION,envelope);
                SoapObject DataOku = (SoapObject) envelope.getResponse();
                SoapObject DataTip = (SoapObject) DataOku.getProperty("diffgram");
                SoapObject DataSet = (SoapObject) DataTip.getProperty("NewDataSet");
                Datam.clear();

                // Totals are rebuilt from scratch from the rows of this reply.
                Nakit_TutarT=0;
                Toplam_TutarT=0;
                Girisler_Toplami=0;

                for(int i=0;i<DataSet.getPropertyCount();i++){
                    Map<String,String> datanum = new HashMap<String, String>();

                    SoapObject GetData = (SoapObject) DataSet.getProperty(i);

                    datanum.put("REF_KODU",GetData.getProperty("REF_KODU").toString());
                    datanum.put("BELGE_NO",GetData.getProperty("BELGE_NO").toString());
                    datanum.put("ISLEM_TARIHI",GetData.getProperty("ISLEM_TARIHI").toString());
                    datanum.put("HESAP_ADI",GetData.getProperty("MUSTERI_ADI").toString());
                    // Empty elements come back from ksoap2 as the text "anyType{}". Upper-casing
                    // first turns it into "ANYTYPE{}", which the replace then removes.
                    datanum.put("KISA_NOT",GetData.getProperty("KISA_NOT").toString().toUpperCase().replace("ANYTYPE{}",""));
                    datanum.put("ISLEM_TIPI",GetData.getProperty("ISLEM_TIPI").toString());
                    datanum.put("FIS_TIPI",GetData.getProperty("FIS_TIPI").toString());
                    datanum.put("ELEMAN_ONAY",GetData.getProperty("ELEMAN_ONAY").toString());
                    datanum.put("FIS_TUTARI",Decimal2.format(Double.parseDouble(GetData.getProperty("FIS_TUTARI").toString())));


                    // Cash entries add to and cash exits subtract from Nakit_TutarT, and every
                    // entry adds to Girisler_Toplami. Rows GİRİŞ/NAKIT 500, GİRİŞ/KREDI KARTI 300
                    // and ÇIKIŞ/NAKIT 100 give cash 400 and entries 800. With a sales amount of
                    // 1000, Kalan_Nakit then shows 200.
                    if(GetData.getProperty("ISLEM_TIPI").toString().equals("KASA GİRİŞ") && GetData.getProperty("FIS_TIPI").toString().equals("NAKIT")){
                        Nakit_TutarT=Nakit_TutarT+Double.parseDouble(GetData.getProperty("FIS_TUTARI").toString());
                    }
                    if(GetData.getProperty("ISLEM_TIPI").toString().equals("KASA GİRİŞ")){
                        Girisler_Toplami=Girisler_Toplami+Double.parseDouble(GetData.getProperty("FIS_TUTARI").toString());
                    }
                    if(GetData.getProperty("ISLEM_TIPI").toString().equals("KASA ÇIKIŞ") && GetData.getProperty("FIS_TIPI").toString().equals("NAKIT")){
                        Nakit_TutarT=Nakit_TutarT-Double.parseDouble(GetData.getProperty("FIS_TUTARI").toString());
                    }

                    // Toplam_TutarT is overwritten on each row, so the last row's SATIS_TUTARI
                    // wins. An empty value falls back to PARAMETRE.USER_SATIS_TUTARI.
                    if(GetData.getProperty("SATIS_TUTARI").toString().equals("")){
                        Toplam_TutarT=Double.parseDouble(PARAMETRE.USER_SATIS_TUTARI);
                    }
                    else{
                        Toplam_TutarT=Double.parseDouble(GetData.getProperty("SATIS_TUTARI").toString());
                    }
                    Datam.add(datanum);
                }
                PARAMETRE.SABIT_MESAJ="Bilgiler Okundu";
            }catch (Exception e){
                PARAMETRE.SABIT_MESAJ=e.toString();
            }
            return null;
        }

        protected void onPostExecute(String RecMesaj){
            loading.dismiss();
            Toast .makeText(Tahsilat_Panel_Menu.this,"Mesaj Yok",Toast.LENGTH_SHORT).cancel();

            // SimpleAdapter binds keys to views by index up to the number of view ids. Only the
            // first seven keys are shown, while REF_KODU and ELEMAN_ONAY stay in each map for the
            // click handler.
            String[] from = {"BELGE_NO", "ISLEM_TARIHI", "HESAP_ADI", "KISA_NOT", "ISLEM_TIPI", "FIS_TIPI", "FIS_TUTARI", "REF_KODU", "ELEMAN_ONAY"};
            int[] views = { R.id.Belge_No, R.id.Islem_Tarihi, R.id.Hesap_Adi, R.id.Kisa_Not, R.id.Islem_Tipi, R.id.Fis_Tipi, R.id.Fis_Tutari };
            final SimpleAdapter ADA = new SimpleAdapter(Tahsilat_Panel_Menu.this, Datam, R.layout.tahsilat_rapor_satir, from, views);
            Listelerim.setAdapter(ADA);
            Listelerim.setBackgroundColor(Color.parseColor(PARAMETRE.ONAYLANAN_RENK));

            Listelerim.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                // The tap counter belongs to this listener and is shared by all rows. Two taps on
                // different rows within the window also count, and the second tap's row is the one
                // acted on.
                int i = 0;
                @SuppressWarnings("unchecked")
                public void onItemClick(final AdapterView<?> Arg0, View Arg1, int Arg2, long Arg3) {

                    // The item is the row map from Datam, holding the REF_KODU and ELEMAN_ONAY
                    // values.
                    final HashMap<String, Object> DataOku = (HashMap<String, Object>) ADA.getItem(Arg2);

                    // A second tap within 250 ms asks to delete the row
                    i++;
                    Handler handler = new Handler();
                    Runnable r = new Runnable() {
                        public void run() {
                            i = 0;
                        }
                    };

                    if (i == 1) {
                        // The first tap schedules a reset of the counter after 250 ms on the UI
                        // thread. Only a second tap before that reset reaches the branch below.
                        handler.postDelayed(r, 250);
                    }
                    else if (i == 2) {

                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Tahsilat_Panel_Menu.this);
                        alertDialog.setMessage("Satırı Silmek İstediğinizden Emin misiniz?");
                        alertDialog.setIcon(R.mipmap.ic_launcher);
                        alertDialog.setPositiveButton("EVET", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Rows with ELEMAN_ONAY "EVET" are refused locally. Any other row
                                // is sent for deletion with Sorgu_Tipi "20" and its REF_KODU.
                                if (DataOku.get("ELEMAN_ONAY").toString().equals("EVET")) {
                                    Toast.makeText(getApplicationContext(), "Onaylı Belge İşlem Yapılamaz!", Toast.LENGTH_SHORT).show();
                                }
                                else {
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
                        // Resets the counter right away, so a third quick tap starts a new pair
                        // instead of reopening the dialog.
                        i=0;
                    }
                }
            });

            // Shows the row count and the totals computed in doInBackground.
            Belge_Adedi.setText(Decimal0.format(Datam.size()));
            Toplam_Tutar.setText(Decimal2.format(Toplam_TutarT));
            Nakit_Tutar.setText(Decimal2.format(Nakit_TutarT));
            // The sales amount is read again because Tahsilat_Satis_Tutari may have just stored a
            // new USER_SATIS_TUTARI before starting this reload.
            try{
                Satis_TutariT=Double.parseDouble(PARAMETRE.USER_SATIS_TUTARI.toString());
            }catch(Exception e){
                Satis_TutariT=0;
            }
            Kalan_Nakit.setText(Decimal2.format(Satis_TutariT-Girisler_Toplami));
            Satis_Tutari.setText(Decimal2.format(Satis_TutariT));
        }
    }

    /**
     * Posts one cash entry with Send_KasaIslemleri, built from the current form values. After
     * success the form is cleared and the list reloaded.
     */
    public class Tahsilat_ekleme extends AsyncTask<String,String,String> {

        final String NAMESPACE = "http://www.servis.example/";
        final String METHOD_NAME = "Send_KasaIslemleri";
        final String SOAP_ACTION = "http://www.servis.example/Send_KasaIslemleri";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";
        /**
         * Hata is set only for IOException and XmlPullParserException. Any other exception leaves
         * it false, so onPostExecute clears the form and reloads just as after a success.
         */
        boolean Hata = false;

        protected void onPreExecute(){
            loading =new ProgressDialog(Tahsilat_Panel_Menu.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            loading.setCancelable(false);
        }

        protected String doInBackground(String... params){
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);

            Sorgulanacak.addProperty("Sorgu_Tipi", params[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            // "NAKİT ÇIKIŞI" and "BANKA HAVALE" are sent as "KASA ÇIKIŞ"; every other type is sent
            // as "KASA GİRİŞ". The selected item is a String, so equals against the literal works
            // even though getSelectedItem returns Object.
            Sorgulanacak.addProperty("HAREKET_TIPI", TahTipi_Sec.getSelectedItem().equals("NAKİT ÇIKIŞI") | TahTipi_Sec.getSelectedItem().equals("BANKA HAVALE") ? "KASA ÇIKIŞ" : "KASA GİRİŞ");
            // The two exit types are also sent as "NAKIT". This is why Tahsilat_Listem subtracts
            // them from the cash total when they come back.
            Sorgulanacak.addProperty("TAHSILAT_TIPI", TahTipi_Sec.getSelectedItem().equals("NAKİT ÇIKIŞI") | TahTipi_Sec.getSelectedItem().equals("BANKA HAVALE") ? "NAKIT" : TahTipi_Sec.getSelectedItem().toString());
            Sorgulanacak.addProperty("CARIHESAP_REF","");
            // Bank and mail-order values are always sent. For types that hide those rows they are
            // "SEÇİNİZ", since a type change resets both spinners to index 0.
            Sorgulanacak.addProperty("BANKA_ADI", Banka_Sec.getSelectedItem().toString());
            Sorgulanacak.addProperty("MAIL_ORDER", Mail_Sec.getSelectedItem().toString());
            Sorgulanacak.addProperty("EVRAK_NO",Belge_No.getText().toString());
            // A bank transfer note gets the prefix "BANKAYA HAVALE " and a cash exit note gets
            // "NAKİT ÇIKIŞ ". Other types send the note unchanged.
            Sorgulanacak.addProperty("KISA_NOT", TahTipi_Sec.getSelectedItem().equals("BANKA HAVALE") ? "BANKAYA HAVALE " + Kisa_Not.getText().toString(): TahTipi_Sec.getSelectedItem().equals("NAKİT ÇIKIŞI") ? "NAKİT ÇIKIŞ " + Kisa_Not.getText().toString(): Kisa_Not.getText().toString());
            Sorgulanacak.addProperty("VADE_TARIHI",Vade_Tarihi.getText().toString());
            // Only the first two characters of the workplace item and the first three of the
            // section item are sent.
            Sorgulanacak.addProperty("ISYERI_KODU", Isyeri_Sec.getSelectedItem().toString().substring(0,2));
            Sorgulanacak.addProperty("BOLUM_KODU", Bolum_Sec.getSelectedItem().toString().substring(0,3));
            Sorgulanacak.addProperty("HESAP_KODU",  PARAMETRE.USER_MUHASEBE_KODU.toString());
            // The comma becomes a dot, so "1250,5" is sent as "1250.5".
            Sorgulanacak.addProperty("FIS_TUTARI",Tahsilat_Tutari.getText().toString().replace(",","."));
            Sorgulanacak.addProperty("ELEMAN_KODU",  PARAMETRE.USER_HESAP_KODU.toString());
            Sorgulanacak.addProperty("AKTARIM_DURUMU", "EVET");
            Sorgulanacak.addProperty("Send_DataBase",  PARAMETRE.SABIT_SEND_DATABASE);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE h = new HttpTransportSE(URL);

            try{
                h.call(SOAP_ACTION,envelope);
                SoapPrimitive resultsRequestSOAP2 = (SoapPrimitive) envelope.getResponse();
                PARAMETRE.SABIT_MESAJ=resultsRequestSOAP2.toString();
            }catch(IOException | XmlPullParserException e){
                PARAMETRE.SABIT_MESAJ=e.toString();
                Hata=true;
            }catch(Exception e){
                PARAMETRE.SABIT_MESAJ=e.toString();
            }
            return PARAMETRE.SABIT_MESAJ;
        }
        protected void onPostExecute(String RecMesaj){

            // After an I/O or parse error the form is left filled so the entry can be retried, and
            // the error text is shown.
            if(Hata){
                loading.dismiss();
                Toast.makeText(Tahsilat_Panel_Menu.this,RecMesaj,Toast.LENGTH_SHORT).show();
                return;
            }

            // Resets the spinners to their sentinels and the workplace to the user's default index
            // before the list reload. The reload resets the spinners again in its own
            // onPreExecute.
            TahTipi_Sec.setSelection(0);
            Bolum_Sec.setSelection(0);
            Banka_Sec.setSelection(0);
            Mail_Sec.setSelection(0);
            Isyeri_Sec.setSelection(Integer.parseInt(PARAMETRE.USER_ISYERI_KODU));

            Tahsilat_Tutari.setText("");
            Kisa_Not.setText("");
            Belge_No.setText("");

            loading.dismiss();
            Toast .makeText(Tahsilat_Panel_Menu.this,PARAMETRE.SABIT_MESAJ,Toast.LENGTH_SHORT).show();

            // Reloads the day's list so the new entry appears and the totals include it.
            new Tahsilat_Listem().execute("2", "01.01.2024", "31.12.2024", "HAYIR", "#F7FBFB");
        }
    }

    /**
     * Sends the typed amount as the sales amount with Send_CariBilgi. After success it stores that
     * amount in PARAMETRE.USER_SATIS_TUTARI, then reloads the list so Kalan_Nakit is recomputed
     * against it.
     */
    public class Tahsilat_Satis_Tutari extends AsyncTask<String,String,String> {

        final String NAMESPACE = "http://www.servis.example/";
        final String METHOD_NAME = "Send_CariBilgi";
        final String SOAP_ACTION = "http://www.servis.example/Send_CariBilgi";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";
        boolean Hata = false;

        protected void onPreExecute() {

            loading =new ProgressDialog(Tahsilat_Panel_Menu.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            loading.setCancelable(false);

            // Zeroes the sales and entries totals and shows the remaining amount as 0.00 while the
            // request runs.
            Satis_TutariT=0;
            Girisler_Toplami=0;
            Kalan_Nakit.setText(Decimal2.format(Satis_TutariT-Girisler_Toplami));

        }

        protected String doInBackground(String... params){

            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);

            Sorgulanacak.addProperty("Sorgu_Tipi", params[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu", PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Hesap_Ref", PARAMETRE.USER_REF_KODU);
            // Read on the background thread. The amount field is still filled because
            // Tahsilat_Listem clears it only in its own onPreExecute, which runs after this task's
            // onPostExecute.
            Sorgulanacak.addProperty("Send_Text", Tahsilat_Tutari.getText().toString().replace(",","."));
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE h = new HttpTransportSE(URL);

            try {
                h.call(SOAP_ACTION, envelope);
                SoapPrimitive resultsRequestSOAP2 = (SoapPrimitive) envelope.getResponse();
                PARAMETRE.SABIT_MESAJ = resultsRequestSOAP2.toString();
            } catch (IOException | XmlPullParserException e) {
                PARAMETRE.SABIT_MESAJ = e.toString();
                Hata = true;
            } catch (Exception e) {
                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            return PARAMETRE.SABIT_MESAJ;
        }

        protected void onPostExecute(String RecMesaj){

            if(Hata){
                Toast.makeText(Tahsilat_Panel_Menu.this,RecMesaj,Toast.LENGTH_SHORT).show();
            }else{
                // Must run before the Tahsilat_Listem below starts, because that task's
                // onPreExecute empties Tahsilat_Tutari. Its onPostExecute then parses this stored
                // value.
                PARAMETRE.USER_SATIS_TUTARI = Tahsilat_Tutari.getText().toString().replace(",",".");
            }

            loading.dismiss();
            Toast .makeText(Tahsilat_Panel_Menu.this,PARAMETRE.SABIT_MESAJ,Toast.LENGTH_SHORT).cancel();

            new Tahsilat_Listem().execute("2", "01.01.2024", "31.12.2024", "HAYIR", "#F7FBFB");
        }
    }

    /**
     * Sets the sales amount to "0" with Send_CariBilgi and, whatever the reply, returns to
     * MainActivity. It is started only by Gunu_Kapat after a call without I/O or parse errors.
     */
    public class Tahsilat_Satis_Sifirla extends AsyncTask<String,String,String> {

        final String NAMESPACE = "http://www.servis.example/";
        final String METHOD_NAME = "Send_CariBilgi";
        final String SOAP_ACTION = "http://www.servis.example/Send_CariBilgi";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";

        /**
         * Shows no progress dialog of its own. The dismiss in onPostExecute acts on the dialog
         * already stored in loading.
         */
        protected void onPreExecute(){}

        protected String doInBackground(String... params){
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);

            Sorgulanacak.addProperty("Sorgu_Tipi", params[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu", PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Hesap_Ref", PARAMETRE.USER_REF_KODU);
            Sorgulanacak.addProperty("Send_Text", "0");
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE h = new HttpTransportSE(URL);

            try {
                h.call(SOAP_ACTION, envelope);
                SoapPrimitive resultsRequestSOAP2 = (SoapPrimitive) envelope.getResponse();
                PARAMETRE.SABIT_MESAJ = resultsRequestSOAP2.toString();
            } catch (Exception e) {
                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            return PARAMETRE.SABIT_MESAJ;
        }
        protected void onPostExecute(String RecMesaj){
            loading.dismiss();
            Toast .makeText(Tahsilat_Panel_Menu.this,PARAMETRE.SABIT_MESAJ,Toast.LENGTH_SHORT).cancel();
            // Leaves the screen whatever the reply, ending the close-day flow.
            startActivity(new Intent(Tahsilat_Panel_Menu.this, MainActivity.class));
            finish();
        }
    }

    /**
     * Closes the day with Send_Onaylama, sending the company, period, accounting and account codes
     * from PARAMETRE, and toasts the reply or the error text.
     */
    public class Gunu_Kapat extends AsyncTask<String,String,String> {

        final String NAMESPACE = "http://www.servis.example/";
        final String METHOD_NAME = "Send_Onaylama";
        final String SOAP_ACTION = "http://www.servis.example/Send_Onaylama";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";
        boolean Hata = false;

        protected void onPreExecute(){
            loading =new ProgressDialog(Tahsilat_Panel_Menu.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            loading.setCancelable(false);
        }

        protected String doInBackground(String... params){

            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);

            Sorgulanacak.addProperty("Sorgu_Tipi", params[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu", PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Muhasebe_Kodu", PARAMETRE.USER_MUHASEBE_KODU);
            Sorgulanacak.addProperty("Hesap_Kodu", PARAMETRE.USER_HESAP_KODU);
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE h = new HttpTransportSE(URL);

            try {
                h.call(SOAP_ACTION, envelope);
                SoapPrimitive resultsRequestSOAP2 = (SoapPrimitive) envelope.getResponse();
                PARAMETRE.SABIT_MESAJ = resultsRequestSOAP2.toString();
            } catch (IOException | XmlPullParserException e) {
                PARAMETRE.SABIT_MESAJ = e.toString();
                Hata = true;
            } catch (Exception e) {
                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            return PARAMETRE.SABIT_MESAJ;
        }

        protected void onPostExecute(String RecMesaj) {
            loading.dismiss();
            Toast .makeText(Tahsilat_Panel_Menu.this,RecMesaj,Toast.LENGTH_SHORT).show();
            // Only I/O and parse errors stop the chain. A reply cast failure or any other
            // exception still starts the zeroing task and leaves the screen.
            if (!Hata) {
                new Tahsilat_Satis_Sifirla().execute("PANEL TAHSILAT","0");
            }
        }
    }

}
