/*
 * Shows the invoice list for the customer whose header details are held in the shared Parametreler
 * object. On start, one SOAP call fetches the workplace and section codes and fills the two
 * spinners, with "HEPSİ" first. It then runs the invoice query with those filters, the document
 * number and the date range. The query runs again when the search button is pressed, or when a
 * spinner changes to a value other than the one last queried. Tapping a row copies its invoice
 * fields into Parametreler, and the details button opens Fatura_Ayrinti_Menu once FATURA_REF_KODU
 * is not empty.
 */
package com.example.egamobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import android.widget.DatePicker;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Fatura_Liste_Menu extends AppCompatActivity{

    /**
     * Carries the values this screen reads and writes: customer header fields, user and company
     * codes, service settings, the list colour, and the fields of the invoice picked in the list.
     */
    private static Parametreler PARAMETRE = new Parametreler();

    private static ImageButton Button_Kapat,Button_Arama,Button_Ayrinti;
    private static TextView Musteri_Kodu,Musteri_Adi,Musteri_Tarihi,Hesap_Kodu,Bas_TarihT,Bit_TarihT,Musteri_Semt,Musteri_Sehir,Belge_Adedi;
    private static EditText Belge_No;
    private static Spinner Isyeri_Liste, Bolum_Liste;
    private static ListView Listelerim;
    private static ProgressDialog loading;

    /**
     * Last workplace value a query was started with. The spinner listener compares against it so
     * that reselecting the same value, or the code setting the selection itself, does not start
     * another query. Its first value matches the first entry the loader inserts.
     */
    private static String Isyeri_Eski = "HEPSİ";
    private static String Bolum_Eski = "HEPSİ";

    private static Context context;

    /**
     * Instance lists rebuilt in Isyeri_Yukle.onPreExecute and filled on its background thread,
     * then handed to the spinner adapters in onPostExecute.
     */
    List<String> IsyeriData, BolumData;
    private static ArrayAdapter<String> IsyeriAdapter,BolumAdapter;

    private static ConnectivityManager Baglanti;
    /**
     * Decimal0 formats the row count with grouping and no decimals, and Decimal2 formats the net
     * amount with two decimals. Both use the default locale's separators.
     */
    private static DecimalFormat Decimal0 = new DecimalFormat("#,##0");
    private static DecimalFormat Decimal2 = new DecimalFormat("#,##0.00");

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key leaves Button_Kapat, which reopens Islemler_Menu, as the only way
        // out of this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK){ return true; }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faturaliste_menu);
        // Must run before any openDatePicker call, since the two dialogs are only created here.
        initDatePicker();

        Listelerim = findViewById(R.id.Listem);
        Isyeri_Liste = findViewById(R.id.Isyeri_Sec);
        Bolum_Liste = findViewById(R.id.Bolum_Sec);

        Belge_No = findViewById(R.id.Belge_No);
        Hesap_Kodu = findViewById(R.id.Hesap_Kodu);
        Belge_Adedi = findViewById(R.id.Belge_Adedi);
        Bas_TarihT = findViewById(R.id.Bas_TarihT);
        Bit_TarihT = findViewById(R.id.Bit_TarihT);

        Button_Kapat = findViewById(R.id.Button_Kapat);
        Button_Arama = findViewById(R.id.Button_Arama);
        Button_Ayrinti = findViewById(R.id.Button_Ayrinti);

        // getTodaysDate returns dd.MM.yyyy, so characters 6 to 9 are the four-digit year. The
        // start date therefore defaults to the first day of the current year, and the end date to
        // today.
        Bas_TarihT.setText("01." + "01" + "." + getTodaysDate().substring(6,10));
        Bit_TarihT.setText(getTodaysDate());

        Musteri_Kodu = findViewById(R.id.Musteri_Kodu);
        Musteri_Adi = findViewById(R.id.Musteri_Adi);
        Musteri_Tarihi = findViewById(R.id.Hesap_Tarihi);
        Musteri_Semt = findViewById(R.id.Hesap_Semt);
        Musteri_Sehir = findViewById(R.id.Hesap_Sehir);

        Musteri_Kodu.setText(PARAMETRE.CARI_HESAP_KODU);
        Musteri_Adi.setText(PARAMETRE.CARI_HESAP_ADI);
        Musteri_Tarihi.setText(PARAMETRE.CARI_HESAP_TARIHI);
        Musteri_Semt.setText(PARAMETRE.CARI_HESAP_SEMT);
        Musteri_Sehir.setText(PARAMETRE.CARI_HESAP_SEHIR);

        Hesap_Kodu.setText(PARAMETRE.USER_HESAP_KODU);

        // Keeps the soft keyboard closed when the screen opens, even though Belge_No takes focus
        // below.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // AllCaps upper-cases whatever is typed into the document number before it is sent to the
        // service.
        Belge_No.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        Belge_No.setText("");
        Belge_No.requestFocus();

        Baglanti = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
        // A null active network means there is no connection. In that case the loader is skipped
        // and the spinners stay without adapters, which the search button's null-selection check
        // then reports.
        if(Baglanti.getActiveNetworkInfo()==null) {
            Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();
        }else{
            new Isyeri_Yukle().execute("");
        }

        Button_Kapat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(Fatura_Liste_Menu.this, Islemler_Menu.class));
                Fatura_Liste_Menu.this.finish();
            }
        });

        Button_Ayrinti.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(Baglanti.getActiveNetworkInfo()==null) {
                    Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();
                }else{
                    // The return menu is set before the selection check, so it is updated even
                    // when no invoice has been picked.
                    PARAMETRE.SABIT_DONUS_MENU = "FATURA LISTE";
                    // FATURA_REF_KODU is cleared at the start of every query and set only by a row
                    // click. An empty value therefore means no row has been chosen since the last
                    // list load.
                    if ((PARAMETRE.FATURA_REF_KODU.toString()).equals("")) {
                        Toast.makeText(getApplication(), "Fatura Seçmediniz.", Toast.LENGTH_SHORT).show();
                    } else{
                        Fatura_Liste_Menu.this.startActivity(new Intent(Fatura_Liste_Menu.this, Fatura_Ayrinti_Menu.class));
                        Fatura_Liste_Menu.this.finish();
                    }
                }
            }
        });

        Button_Arama.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(Baglanti.getActiveNetworkInfo()==null) {
                    Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();
                }else if(Isyeri_Liste.getSelectedItem()==null || Bolum_Liste.getSelectedItem()==null) {
                    Toast.makeText(getApplication(), "Seçim Yapmadınız", Toast.LENGTH_SHORT).show();
                }else{
                    // Arguments are positional and read by index in Fatura_Listem.doInBackground:
                    // query type, workplace, section, customer ref, document number, start date,
                    // end date, list colour.
                    new Fatura_Listem().execute("1", Isyeri_Liste.getSelectedItem().toString(), Bolum_Liste.getSelectedItem().toString(),
                            PARAMETRE.CARI_HESAP_REF, Belge_No.getText().toString(), Bas_TarihT.getText().toString(), Bit_TarihT.getText().toString(),
                            PARAMETRE.BEKLENEN_RENK);
                }
            }
        });

        Isyeri_Liste.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Isyeri_Liste.setSelection(position);
                // Fatura_Listem.onPreExecute stores the current selections in Isyeri_Eski and
                // Bolum_Eski. An equal value means that selection was already queried, so nothing
                // is sent; the toast here is cancelled at once and never appears.
                if(Isyeri_Liste.getSelectedItem().toString().equals(Isyeri_Eski)){
                    Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).cancel();
                }else{
                    // The section spinner's current value is read as well, so both spinners must
                    // already have adapters when this runs.
                    new Fatura_Listem().execute("1", Isyeri_Liste.getSelectedItem().toString(), Bolum_Liste.getSelectedItem().toString(),
                            PARAMETRE.CARI_HESAP_REF, Belge_No.getText().toString(), Bas_TarihT.getText().toString(), Bit_TarihT.getText().toString(),
                            PARAMETRE.BEKLENEN_RENK);
                }
            }
            public void onNothingSelected(AdapterView<?> parent){}
        });

        Bolum_Liste.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Bolum_Liste.setSelection(position);
                // Same rule as the workplace spinner: a query runs only when the section differs
                // from the one last queried.
                if(Bolum_Liste.getSelectedItem().toString().equals(Bolum_Eski)){
                    Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).cancel();
                }else{
                    new Fatura_Listem().execute("1", Isyeri_Liste.getSelectedItem().toString(), Bolum_Liste.getSelectedItem().toString(),
                            PARAMETRE.CARI_HESAP_REF, Belge_No.getText().toString(), Bas_TarihT.getText().toString(), Bit_TarihT.getText().toString(),
                            PARAMETRE.BEKLENEN_RENK);
                }
            }
            public void onNothingSelected(AdapterView<?> parent) { }
        });

    }

    /**
     * Parses a yyyyMMdd string and returns the day before it in the same format. Calendar.add
     * carries across month and year, so the first of a month gives the last day of the previous
     * month. If parsing fails, the calendar keeps the current time and the result is yesterday.
     */
    private  String  Sorgu_TarihGun(String TarihGun){

        String SorguDateGun = TarihGun.toString();
        SimpleDateFormat Gun = new SimpleDateFormat("yyyyMMdd");
        Calendar TakvimGun = Calendar.getInstance();
        try {
            TakvimGun.setTime(Gun.parse(SorguDateGun));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        TakvimGun.add(Calendar.DATE, - 1);
        String Sorgu_Gun = Gun.format(TakvimGun.getTime());
        return Sorgu_Gun.toString();
    }

    /**
     * Calendar.MONTH is zero-based, hence the +1 before formatting as dd.MM.yyyy.
     */
    private String getTodaysDate() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        month = month + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        return makeDateString(day, month, year);
    }

    private static DatePickerDialog Basala_Tarih, Bittir_Tarih;
    private static Calendar Takvim;

    /**
     * Builds two date dialogs, both starting at today. The first writes into the start date field
     * and the second into the end date field. DatePicker months are zero-based, so each listener
     * adds 1 before formatting.
     */
    private void initDatePicker() {
        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                String date = makeDateString(day, month + 1, year);
                Bas_TarihT.setText(date);
            }
        };
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int style = AlertDialog.THEME_HOLO_LIGHT;

        Basala_Tarih = new DatePickerDialog(this, style, dateSetListener, year, month, day);

        DatePickerDialog.OnDateSetListener dateSetListener2 = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                String date = makeDateString(day, month + 1, year);
                Bit_TarihT.setText(date);
            }
        };

        Bittir_Tarih = new DatePickerDialog(this, style, dateSetListener2, year, month, day);
    }

    /**
     * For example, day 5 and month 3 give "05.03." followed by the year.
     */
    private String makeDateString(int day, int month, int year) {
        return GetFormatG(day) + "." + GetFormat(month)  + "." + year;
    }

    /**
     * Maps 1 to 12 to two-digit text. Any other value, including 0, falls back to "01".
     */
    private String GetFormat(int month) {
        if(month == 1)
            return "01";
        if(month == 2)
            return "02";
        if(month == 3)
            return "03";
        if(month == 4)
            return "04";
        if(month == 5)
            return "05";
        if(month == 6)
            return "06";
        if(month == 7)
            return "07";
        if(month == 8)
            return "08";
        if(month == 9)
            return "09";
        if(month == 10)
            return "10";
        if(month == 11)
            return "11";
        if(month == 12)
            return "12";
        return "01";
    }

    /**
     * Maps 1 to 31 to two-digit text. Any value outside that range yields "01".
     */
    private String GetFormatG(int Gun) {
        if(Gun == 1)
            return "01";
        if(Gun == 2)
            return "02";
        if(Gun == 3)
            return "03";
        if(Gun == 4)
            return "04";
        if(Gun == 5)
            return "05";
        if(Gun == 6)
            return "06";
        if(Gun == 7)
            return "07";
        if(Gun == 8)
            return "08";
        if(Gun == 9)
            return "09";
        if(Gun == 10)
            return "10";
        if(Gun == 11)
            return "11";
        if(Gun == 12)
            return "12";
        if(Gun == 13)
            return "13";
        if(Gun == 14)
            return "14";
        if(Gun == 15)
            return "15";
        if(Gun == 16)
            return "16";
        if(Gun == 17)
            return "17";
        if(Gun == 18)
            return "18";
        if(Gun == 19)
            return "19";
        if(Gun == 20)
            return "20";
        if(Gun == 21)
            return "21";
        if(Gun == 22)
            return "22";
        if(Gun == 23)
            return "23";
        if(Gun == 24)
            return "24";
        if(Gun == 25)
            return "25";
        if(Gun == 26)
            return "26";
        if(Gun == 27)
            return "27";
        if(Gun == 28)
            return "28";
        if(Gun == 29)
            return "29";
        if(Gun == 30)
            return "30";
        if(Gun == 31)
            return "31";
        return "01";
    }

    /**
     * Public and taking a View so it can serve as a click handler. It opens the start date dialog,
     * and openDatePicker2 opens the end date dialog.
     */
    public void openDatePicker(View view) {
        Basala_Tarih.show();
    }

    public void openDatePicker2(View view) {
        Bittir_Tarih.show();
    }

    /////////////////////////////////////////////////////// İŞYERİ BÖLÜM OKU ///////////////////////////////////////////////////////
    public class Isyeri_Yukle extends AsyncTask<String, String, String> {
        /**
         * Loads the spinner codes. The service returns rows with a BOLUM column and a KODU value:
         * rows whose BOLUM is "ISYERI" go to the workplace list, and rows whose BOLUM is "BOLUM"
         * go to the section list. After the adapters are set, it starts the first invoice query
         * itself.
         */
        final String NAMESPACE = "http://www.service-vendor.example/";
        final String METHOD_NAME = "Read_HareketBilgi";
        final String SOAP_ACTION = "http://www.service-vendor.example/Read_HareketBilgi";
        /**
         * Plain HTTP to Service.asmx on the configured server address. The address is read once,
         * when the task object is created.
         */
        final String URL = "http://" + Parametreler.SABIT_SUNUCU_IP + "/Service.asmx";
        /**
         * Set only for IOException and XmlPullParserException. onPostExecute then shows it and
         * stops before building adapters; for other exceptions it goes on with whatever the lists
         * hold.
         */
        String Hata = null;
        protected void onPreExecute() {
            IsyeriData = new ArrayList<>(); BolumData = new ArrayList<>();
        }
        protected void onPostExecute(String RecMesaj) {
            if (Hata != null) { Toast.makeText(Fatura_Liste_Menu.this, Hata, Toast.LENGTH_SHORT).show(); return; }
            // The toast is cancelled straight away, so nothing is shown on success.
            Toast.makeText(Fatura_Liste_Menu.this, "Mesaj Yok.", Toast.LENGTH_SHORT).cancel();
            IsyeriAdapter = new ArrayAdapter<String>(Fatura_Liste_Menu.this,android.R.layout.simple_spinner_item,IsyeriData);
            IsyeriAdapter.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
            Isyeri_Liste.setAdapter(IsyeriAdapter); Isyeri_Liste.setSelection(0);
            BolumAdapter = new ArrayAdapter<String>(Fatura_Liste_Menu.this,android.R.layout.simple_spinner_item,BolumData);
            BolumAdapter.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
            Bolum_Liste.setAdapter(BolumAdapter); Bolum_Liste.setSelection(0);
            // Recording the selections before the first query means the listener calls caused by
            // setSelection(0) see an unchanged value and do not start extra queries.
            Isyeri_Eski = Isyeri_Liste.getSelectedItem().toString();
            Bolum_Eski = Bolum_Liste.getSelectedItem().toString();

            new Fatura_Listem().execute("1", Isyeri_Liste.getSelectedItem().toString(), Bolum_Liste.getSelectedItem().toString(),
                    PARAMETRE.CARI_HESAP_REF, Belge_No.getText().toString(), Bas_TarihT.getText().toString(), Bit_TarihT.getText().toString(),
                    PARAMETRE.BEKLENEN_RENK);
        }
        @Override
        protected String doInBackground(String... params) {
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            Sorgulanacak.addProperty("Sorgu_Tipi", "ISYERI_BOLUM");
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 shape the request for an ASMX (.NET) web service.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE se = new HttpTransportSE(URL);
            try {
                se.call(SOAP_ACTION, envelope);
                SoapObject OkunanBilgi = (SoapObject)envelope.getResponse();
                // The result is a .NET DataSet: its diffgram holds NewDataSet, and each child of
                // that is one row.
                SoapObject DataSet2 = (SoapObject)OkunanBilgi.getProperty("diffgram");
                DataSet2 = (SoapObject)DataSet2.getProperty("NewDataSet");

                // "HEPSİ" is always at index 0 of each list, so setSelection(0) in onPostExecute
                // picks it by default.
                IsyeriData.clear(); IsyeriData.add("HEPSİ");
                BolumData.clear(); BolumData.add("HEPSİ");

                for(int i = 0; i < DataSet2.getPropertyCount(); i++) {
                    SoapObject GetData2 = (SoapObject)DataSet2.getProperty(i);
                    if(GetData2.getProperty("BOLUM").toString().equals("ISYERI")) {
                        IsyeriData.add(GetData2.getProperty("KODU").toString()); }
                    if(GetData2.getProperty("BOLUM").toString().equals("BOLUM")) {
                        BolumData.add(GetData2.getProperty("KODU").toString()); }
                }
                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu.";
            } catch (IOException | XmlPullParserException e) { PARAMETRE.SABIT_MESAJ = e.toString(); Hata = e.toString();
            } catch (Exception e) { PARAMETRE.SABIT_MESAJ = e.toString(); }
            // onPostExecute ignores this return value and relies on Hata alone.
            return PARAMETRE.SABIT_MESAJ;
        }
    }

    /**
     * Runs the invoice query with the eight positional arguments and fills the ListView. Each row
     * is a map of strings: only some keys are shown, and the others are kept for the click
     * handler.
     */
    public class Fatura_Listem extends AsyncTask<String, String, String> {
        final String NAMESPACE = "http://www.service-vendor.example/";
        final String METHOD_NAME = "Read_FaturaSiparis";
        final String SOAP_ACTION = "http://www.service-vendor.example/Read_FaturaSiparis";
        /**
         * The URL is fixed when the task is created, like the one in Isyeri_Yukle.
         */
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";
        List<Map<String, String>> Datam = new ArrayList<>();
        protected void onPreExecute() {
            // Storing the current selections here is what the spinner listeners compare against to
            // skip repeat queries.
            Isyeri_Eski = Isyeri_Liste.getSelectedItem().toString();
            Bolum_Eski = Bolum_Liste.getSelectedItem().toString();
            loading = new ProgressDialog(Fatura_Liste_Menu.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            // Not cancelable, so the user must wait for onPostExecute to dismiss it.
            loading.setCancelable(false);
            // Cleared so the details button refuses to open until a row from this new list is
            // clicked.
            PARAMETRE.FATURA_REF_KODU = "";
        }
        protected void onPostExecute(String RecMesaj) {
            loading.dismiss();
            Toast.makeText(Fatura_Liste_Menu.this, "Mesaj Yok", Toast.LENGTH_SHORT).cancel();
            // RecMesaj is non-null only after an IOException or XmlPullParserException. A normal
            // load returns null and shows no message.
            if (RecMesaj != null) Toast.makeText(Fatura_Liste_Menu.this, RecMesaj, Toast.LENGTH_SHORT).show();

            String[] from = { "BELGE_NO", "FATURA_TARIHI", "FATURA_TIPI", "BOLUM_KODU", "FATURA_NET", "FATURA_REF", "FATURA_BRUT", "FATURA_IND", "FATURA_KDV", "FATURA_KODU", "FATURA_TUTARI" };
            // Only five view ids are given, so only the first five keys in from are shown. The
            // remaining keys stay in each row map and are read in the click handler.
            int[] views = { R.id.Belge_No, R.id.Fatura_Tarihi, R.id.Fatura_Tipi, R.id.Bolum_Kodu, R.id.Fatura_Net };
            SimpleAdapter ADA=new SimpleAdapter(Fatura_Liste_Menu.this, Datam, R.layout.faturaliste_satir2, from, views);
            Listelerim.setAdapter(ADA);

            // The colour string comes from params[7], saved in doInBackground, and must be in a
            // form Color.parseColor accepts, such as "#RRGGBB".
            Listelerim.setBackgroundColor(Color.parseColor(PARAMETRE.SABIT_RENK_SEC));

            Listelerim.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> Arg0, View Arg1, int Arg2, long Arg3) {
                    // The row maps are HashMap<String,String>. Due to generic erasure, the cast to
                    // HashMap<String,Object> works at runtime.
                    HashMap<String, Object> DataOku = (HashMap<String, Object>) ADA.getItem(Arg2);
                    PARAMETRE.FATURA_REF_KODU = DataOku.get("FATURA_REF").toString();
                    PARAMETRE.FATURA_NO = DataOku.get("BELGE_NO").toString();
                    PARAMETRE.FATURA_TARIHI = DataOku.get("FATURA_TARIHI").toString();
                    PARAMETRE.FATURA_BRUT = DataOku.get("FATURA_BRUT").toString();
                    PARAMETRE.FATURA_IND = DataOku.get("FATURA_IND").toString();
                    PARAMETRE.FATURA_KDV = DataOku.get("FATURA_KDV").toString();
                    // FATURA_NET receives the unformatted service amount kept under FATURA_TUTARI,
                    // not the formatted display text.
                    PARAMETRE.FATURA_NET = DataOku.get("FATURA_TUTARI").toString();
                }
            });

            // For example, 1500 rows shows as "1,500" under a US locale.
            Belge_Adedi.setText(Decimal0.format(Datam.size()));

        }
        @Override
        protected String doInBackground(String... params) {
            // Saved before the request, so the list background changes even when the call fails.
            PARAMETRE.SABIT_RENK_SEC = params[7];
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            Sorgulanacak.addProperty("Sorgu_Tipi", params[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu", PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Hesap_Kodu", PARAMETRE.USER_HESAP_KODU);
            // Workplace and section codes are upper-cased before sending.
            Sorgulanacak.addProperty("Isyeri_Kodu", params[1].toString().toUpperCase());
            Sorgulanacak.addProperty("Bolum_Kodu", params[2].toString().toUpperCase());
            Sorgulanacak.addProperty("Musteri_Ref", params[3].toString());
            Sorgulanacak.addProperty("Belge_No", params[4].toString());
            Sorgulanacak.addProperty("Bas_Tarih", params[5].toString());
            Sorgulanacak.addProperty("Bit_Tarih", params[6].toString());
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE se = new HttpTransportSE(URL);
            try {
                se.call(SOAP_ACTION, envelope);
                SoapObject OkunanBilgi = (SoapObject)envelope.getResponse();
                SoapObject DataSet = (SoapObject)OkunanBilgi.getProperty("diffgram");
                DataSet = (SoapObject)DataSet.getProperty("NewDataSet");

                // Rows are added in the order the service returns them. Because Datam is filled
                // inside the try, an exception part-way leaves only the rows read up to that
                // point.
                Datam.clear();
                for(int i = 0; i < DataSet.getPropertyCount(); i++) {
                    Map<String, String> datanum = new HashMap<String, String>();
                    SoapObject GetData = (SoapObject)DataSet.getProperty(i);

                    datanum.put("FATURA_REF", GetData.getProperty("FATURA_REF").toString());
                    // Some keys are renamed here: FATURA_NO becomes BELGE_NO and ISYERI_KODU
                    // becomes BOLUM_KODU, to match the display keys used in onPostExecute.
                    datanum.put("BELGE_NO", GetData.getProperty("FATURA_NO").toString());
                    datanum.put("FATURA_TARIHI", GetData.getProperty("FATURA_TARIHI").toString());
                    datanum.put("FATURA_TIPI", GetData.getProperty("FATURA_TIPI").toString());
                    datanum.put("BOLUM_KODU", GetData.getProperty("ISYERI_KODU").toString());
                    datanum.put("FATURA_KODU", GetData.getProperty("FATURA_KODU").toString());
                    datanum.put("VADE_TARIHI", GetData.getProperty("VADE_TARIHI").toString());
                    datanum.put("FATURA_BRUT", GetData.getProperty("FATURA_BRUT").toString());
                    datanum.put("FATURA_IND", GetData.getProperty("FATURA_IND").toString());
                    datanum.put("FATURA_KDV", GetData.getProperty("FATURA_KDV").toString());
                    datanum.put("FATURA_TUTARI", GetData.getProperty("FATURA_NET").toString());
                    // The raw amount is parsed as a double and formatted with two decimals. For
                    // example, "1234.5" becomes "1,234.50" under a US locale or "1.234,50" under a
                    // Turkish one. A non-numeric value throws NumberFormatException, which falls
                    // into the general catch below.
                    datanum.put("FATURA_NET", Decimal2.format(Double.parseDouble(GetData.getProperty("FATURA_NET").toString())));

                    Datam.add(datanum);
                }
                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu";
            } catch (IOException | XmlPullParserException e) { PARAMETRE.SABIT_MESAJ = e.toString(); return e.toString();
            } catch (Exception e) { PARAMETRE.SABIT_MESAJ = e.toString(); }
            // Success and non-I/O exceptions both end here with null, so neither one shows a
            // toast.
            return null;
        }
    }
}
