/*
 * Shows a sales report screen that loads workplace and department codes from a SOAP web service
 * into two spinners, then fetches report rows for the chosen department and date range into a
 * list. On creation, if a network is present, Isyeri_Yukle fills the workplace spinner and then
 * starts Bolum_Yukle, whose result fills the department spinner; a department selection in turn
 * starts Satis_Listem_Stok. Three tappable header counters and a search button choose between the
 * stock-level report (type "1", Satis_Listem_Stok) and two row listings (types "2" and "3",
 * Satis_Listem_Genel). The tasks share static fields of the activity and of the Parametreler
 * object for views, last-queried selections, totals and the list colour. The query type and totals
 * are written in doInBackground and read back in onPostExecute. Dates travel as dd.MM.yyyy text
 * taken straight from the two date labels.
 */
package com.example.egamobile;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ListAdapter;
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

/**
 * Views and working values live in static fields, so they are shared by every instance and by the
 * inner AsyncTask classes, and each onCreate rebinds the view fields to the newest layout.
 */
public class Satis_Raporu_Menu extends AppCompatActivity {

    /**
     * Supplies the user's codes, the server address and the Send_DataBase value, and carries
     * values between tasks such as SABIT_MESAJ and SABIT_RENK_SEC; the tasks both read and write
     * it.
     */
    private static Parametreler PARAMETRE = new Parametreler();
    /**
     * Replaced by each report task in onPreExecute and dismissed in its onPostExecute; the
     * workplace and department loaders show no dialog.
     */
    private static ProgressDialog loading;

    private static ListView Listelerim;
    private static Spinner Isyeri_Sec;
    private static Spinner Bolum_Sec;
    private static ImageButton Button_Kapat;
    private static ImageButton Button_Menu;
    private static ImageButton Button_Arama;

    private static TextView Belge_Adedi;
    private static TextView Bas_TarihT;
    private static TextView Bit_TarihT;
    private static TextView Satis_Tutari;
    private static TextView Bolum_Nokta;
    private static TextView Bolum_Fatura;
    private static TextView Bolum_Miktar;
    private static TextView Hesap_Kodu;
    private static TextView Hesap_Adi;

    private static Context context;
    private static ConnectivityManager Baglanti;

    private static DatePickerDialog Basala_Tarih;
    private static DatePickerDialog Bittir_Tarih;

    /**
     * Running totals of SATIS_TUTARI and SATIS_MIKTARI over the rows of the latest stock report,
     * reset inside doInBackground once a reply with a data set has arrived.
     */
    private static double SatisTutari = 0;
    private static double SatisMiktari = 0;
    /**
     * BolumNokta and BolumFatura keep the raw text of BOLUM_NOKTA and BOLUM_FATURA from the last
     * row of the latest stock report and are parsed as numbers only when displayed.
     */
    private static String BolumNokta = "0";
    private static String BolumFatura = "0";
    private static String BolumMiktar = "0";
    /**
     * Query type of the latest Satis_Listem_Genel run ("2" or "3"), set in doInBackground and read
     * in onPostExecute to choose the row layout; the row loop reads it to choose the FATURA_NET
     * format.
     */
    private static String Sorgu_Tipi = "0";

    /**
     * Decimal0 rounds to whole numbers with grouping and Decimal2 keeps two decimals; separators
     * come from the default locale, so under an English locale 1234.56 becomes 1,235 and 1,234.56.
     */
    private static DecimalFormat Decimal0 = new DecimalFormat("#,##0");
    private static DecimalFormat Decimal2 = new DecimalFormat("#,##0.00");

    private static Calendar Takvim;

    /**
     * Workplace and department last sent to a report task, written in both report tasks'
     * onPreExecute; the spinner listeners compare against them to skip reloading when the
     * selection has not changed.
     */
    private static String Isyeri_Eski = "";
    private static String Bolum_Eski = "";

    private static ArrayAdapter<String> BolumAdapter;
    private static ArrayAdapter<String> IsyeriAdapter;

    /**
     * Lists recreated in each loader's onPreExecute, filled on the worker thread and then wrapped
     * by a new ArrayAdapter in onPostExecute.
     */
    List<String> BolumData;
    List<String> IsyeriData;

    /**
     * Consumes the back key by returning true, so back does nothing on this screen; leaving it
     * goes through Button_Kapat or Button_Menu, which also finish this activity.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.satis_raporu_menu);

        // The dialogs are built before the labels are bound; this works because their listeners
        // read Bas_TarihT and Bit_TarihT only when a date is picked.
        initDatePicker();

        Listelerim = (ListView) findViewById(R.id.Listem);
        Isyeri_Sec = (Spinner) findViewById(R.id.Isyeri_Sec);
        Bolum_Sec = (Spinner) findViewById(R.id.Bolum_Sec);

        Hesap_Kodu = (TextView) findViewById(R.id.Hesap_Kodu);
        Hesap_Adi = (TextView) findViewById(R.id.Hesap_Adi);
        Belge_Adedi = (TextView) findViewById(R.id.Belge_Adedi);
        Bas_TarihT = (TextView) findViewById(R.id.Bas_TarihT);
        Bit_TarihT = (TextView) findViewById(R.id.Bit_TarihT);
        Satis_Tutari = (TextView) findViewById(R.id.Satis_Tutarı);
        Bolum_Nokta = (TextView) findViewById(R.id.Bolum_Nokta);
        Bolum_Fatura = (TextView) findViewById(R.id.Bolum_Fatura);
        Bolum_Miktar = (TextView) findViewById(R.id.Bolum_Miktar);

        Button_Kapat = (ImageButton) findViewById(R.id.Button_Kapat);
        Button_Arama = (ImageButton) findViewById(R.id.Button_Arama);
        Button_Menu = (ImageButton) findViewById(R.id.Button_Menu);

        // getTodaysDate returns dd.MM.yyyy, so characters 6 to 9 are the four-digit year and the
        // start label becomes the first of January of the current year; the end label is today.
        Bas_TarihT.setText("01." + "01." + getTodaysDate().substring(6,10));
        Bit_TarihT.setText(getTodaysDate());

        Hesap_Kodu.setText(PARAMETRE.USER_HESAP_KODU);
        Hesap_Adi.setText(PARAMETRE.USER_HESAP_ADI);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Baglanti = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Without an active network no loader starts and the spinners get no adapter, so
        // getSelectedItem returns null and every later tap ends at the "Seçim Yapmadınız" check.
        if (Baglanti.getActiveNetworkInfo() == null) {
            Toast.makeText(getApplication(),"İnternet Bağlantınız Yok.",Toast.LENGTH_SHORT).show();
        }
        else {
            // White text marks the report being shown; Belge_Adedi belongs to the stock report,
            // which the first department selection loads.
            Belge_Adedi.setTextColor(Color.WHITE);
            new Isyeri_Yukle().execute();
        }

        // Opens the listing for query type "2" with the fixed list colour "#053329"; every counter
        // handler checks for a null selection first, then for no network or an empty selection,
        // and only then sends the request.
        Bolum_Fatura.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Bolum_Sec.getSelectedItem() == null) {
                    Toast.makeText(getApplication(),"Seçim Yapmadınız",Toast.LENGTH_SHORT).show();
                }
                else if (Baglanti.getActiveNetworkInfo() == null || Bolum_Sec.getSelectedItem().toString().equals("")) {
                    Toast.makeText(getApplication(),"İnternet Bağlantınız Yok.",Toast.LENGTH_SHORT).show();
                }
                else {
                    Bolum_Fatura.setTextColor(Color.WHITE);
                    Belge_Adedi.setTextColor(Color.BLACK);
                    Bolum_Nokta.setTextColor(Color.BLACK);
                    new Satis_Listem_Genel().execute("2",Bolum_Sec.getSelectedItem().toString(),Bas_TarihT.getText().toString(),Bit_TarihT.getText().toString(),"#053329");
                }
            }
        });

        // Runs the stock report, query type "1", with the list colour from
        // PARAMETRE.BEKLENEN_RENK; Button_Arama below does the same.
        Belge_Adedi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Bolum_Sec.getSelectedItem() == null) {
                    Toast.makeText(getApplication(),"Seçim Yapmadınız",Toast.LENGTH_SHORT).show();
                }
                else if (Baglanti.getActiveNetworkInfo() == null || Bolum_Sec.getSelectedItem().toString().equals("")) {
                    Toast.makeText(getApplication(),"İnternet Bağlantınız Yok.",Toast.LENGTH_SHORT).show();
                }
                else {
                    Bolum_Fatura.setTextColor(Color.BLACK);
                    Belge_Adedi.setTextColor(Color.WHITE);
                    Bolum_Nokta.setTextColor(Color.BLACK);
                    new Satis_Listem_Stok().execute("1",Bolum_Sec.getSelectedItem().toString(),Bas_TarihT.getText().toString(),Bit_TarihT.getText().toString(),PARAMETRE.BEKLENEN_RENK);
                }
            }
        });

        // Runs query type "3", shown with the satis_raporu_nokta layout and coloured with
        // PARAMETRE.ONAYLANAN_RENK.
        Bolum_Nokta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Bolum_Sec.getSelectedItem() == null) {
                    Toast.makeText(getApplication(),"Seçim Yapmadınız",Toast.LENGTH_SHORT).show();
                }
                else if (Baglanti.getActiveNetworkInfo() == null || Bolum_Sec.getSelectedItem().toString().equals("")) {
                    Toast.makeText(getApplication(),"İnternet Bağlantınız Yok.",Toast.LENGTH_SHORT).show();
                }
                else {
                    Bolum_Fatura.setTextColor(Color.BLACK);
                    Belge_Adedi.setTextColor(Color.BLACK);
                    Bolum_Nokta.setTextColor(Color.WHITE);
                    new Satis_Listem_Genel().execute("3",Bolum_Sec.getSelectedItem().toString(),Bas_TarihT.getText().toString(),Bit_TarihT.getText().toString(),PARAMETRE.ONAYLANAN_RENK);
                }
            }
        });

        // finish removes this screen after the report menu is started, so it is not left
        // underneath it; Button_Menu does the same for Ana_Menu.
        Button_Kapat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Satis_Raporu_Menu.this, Raporlama_Menu.class));
                finish();
            }
        });

        Button_Menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Satis_Raporu_Menu.this, Ana_Menu.class));
                finish();
            }
        });

        // Re-runs the stock report with the current labels; this is how changed dates take effect,
        // because picking a date sends no request by itself.
        Button_Arama.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Bolum_Sec.getSelectedItem() == null) {
                    Toast.makeText(getApplication(),"Seçim Yapmadınız",Toast.LENGTH_SHORT).show();
                }
                else if (Baglanti.getActiveNetworkInfo() == null || Bolum_Sec.getSelectedItem().toString().equals("")) {
                    Toast.makeText(getApplication(),"İnternet Bağlantınız Yok.",Toast.LENGTH_SHORT).show();
                }
                else {
                    Bolum_Fatura.setTextColor(Color.BLACK);
                    Belge_Adedi.setTextColor(Color.WHITE);
                    Bolum_Nokta.setTextColor(Color.BLACK);
                    new Satis_Listem_Stok().execute("1",Bolum_Sec.getSelectedItem().toString(),Bas_TarihT.getText().toString(),Bit_TarihT.getText().toString(),PARAMETRE.BEKLENEN_RENK);
                }
            }
        });

        // Starts a stock report when the reported department differs from Bolum_Eski, the
        // department of the last report; reselecting the same department sends nothing.
        Bolum_Sec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (Baglanti.getActiveNetworkInfo() == null || Bolum_Sec.getSelectedItem().toString().equals("")) {
                    Toast.makeText(getApplication(),"İnternet Bağlantınız Yok.",Toast.LENGTH_SHORT).show();
                }
                else {
                    // Set the Spinners to Selected Positions
                    Bolum_Sec.setSelection(position);
                    // Bolum_Yukle clears Bolum_Eski after each reload, so a non-empty first
                    // selection after a reload counts as a change and loads a report even if its
                    // name matches the earlier one.
                    if (Bolum_Sec.getSelectedItem().toString().equals(Bolum_Eski)) {
                        // Creating and immediately cancelling an empty toast shows nothing; this
                        // branch only skips the request.
                        Toast.makeText(getApplication(),"",Toast.LENGTH_SHORT).cancel();
                    } else {
                        // Any department change switches the view back to the stock report, with
                        // Belge_Adedi highlighted.
                        Bolum_Fatura.setTextColor(Color.BLACK);
                        Belge_Adedi.setTextColor(Color.WHITE);
                        Bolum_Nokta.setTextColor(Color.BLACK);
                        new Satis_Listem_Stok().execute("1",Bolum_Sec.getSelectedItem().toString(),Bas_TarihT.getText().toString(),Bit_TarihT.getText().toString(),PARAMETRE.BEKLENEN_RENK);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A workplace different from Isyeri_Eski reloads the departments, and their selection then
        // leads to a new stock report. Isyeri_Eski changes only when a report starts, so before
        // the first report any workplace counts as changed.
        Isyeri_Sec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (Baglanti.getActiveNetworkInfo() == null || Isyeri_Sec.getSelectedItem().toString().equals("")) {
                    Toast.makeText(getApplication(),"İnternet Bağlantınız Yok.",Toast.LENGTH_SHORT).show();
                }
                else {
                    // Set the Spinners to Selected Positions
                    Isyeri_Sec.setSelection(position);
                    if (Isyeri_Sec.getSelectedItem().toString().equals(Isyeri_Eski)) {
                        Toast.makeText(getApplication(),"",Toast.LENGTH_SHORT).cancel();
                    } else {
                        new Bolum_Yukle().execute("");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    private String Sorgu_TarihGun(String TarihGun){
        String SorguDateGun = TarihGun.toString();
        SimpleDateFormat Gun = new SimpleDateFormat("yyyyMMdd");
        Calendar TakvimGun = Calendar.getInstance();
        try
        {
            TakvimGun.setTime(Gun.parse(SorguDateGun));
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        TakvimGun.add(Calendar.DATE,-1);
        String Sorgu_Gun = Gun.format(TakvimGun.getTime());
        return Sorgu_Gun.toString();
    }

    /**
     * Calendar months are zero-based, hence the +1 before building dd.MM.yyyy through
     * makeDateString.
     */
    private String getTodaysDate() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        month = month + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        return makeDateString(day, month, year);
    }

    private void initDatePicker() {

        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                // DatePickerDialog also reports zero-based months, so a callback month of 2 is
                // written as "03".
                String date = makeDateString(day,month + 1,year);
                Bas_TarihT.setText(date);
            }
        };

        // Both dialogs start at the date this activity was created, not at the label values; the
        // start dialog therefore opens on today while its label shows the first of January.
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        int style = DatePickerDialog.THEME_HOLO_LIGHT;

        Basala_Tarih = new DatePickerDialog(this, style, dateSetListener, year, month, day);

        DatePickerDialog.OnDateSetListener dateSetListener2 = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {

                String date = makeDateString(day,month + 1,year);
                Bit_TarihT.setText(date);
            }
        };

        Bittir_Tarih = new DatePickerDialog(this, style, dateSetListener2, year, month, day);

    }

    /**
     * Builds dd.MM.yyyy: day 5 and month 3 give "05.03." followed by the unpadded year, the same
     * text the server later receives as Baslama_Tarih and Bittis_Tarih.
     */
    private String makeDateString(int day, int month, int year) {
        return GetFormatG(day) + "." + GetFormat(month) + "." + year;
    }

    /**
     * Pads months 1 to 12 to two digits; any value outside that range, such as 0 or 13, yields
     * "01".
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

        // default should never happen
        return "01";
    }

    /**
     * Pads days 1 to 31 to two digits; other values, such as 0 or 32, also come back as "01".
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

        // default should never happen
        return "01";
    }
    /**
     * Shows the start-date dialog; the chosen date only changes Bas_TarihT and is used by the next
     * report request.
     */
    public void openDatePicker(View view) {

        Basala_Tarih.show();
    }

    /**
     * Shows the end-date dialog, which writes only to Bit_TarihT.
     */
    public void openDatePicker2(View view) {

        Bittir_Tarih.show();
    }

    /**
     * Fetches workplace codes through Read_HareketBilgi with query ISYERI_BOLUM, keeps only rows
     * whose BOLUM is ISYERI, and puts "HEPSİ" first.
     */
    public class Isyeri_Yukle extends AsyncTask<String, String, String> {


        final String NAMESPACE = "http://www.vendor.example/";
        final String METHOD_NAME = "Read_HareketBilgi";
        final String SOAP_ACTION = "http://www.vendor.example/Read_HareketBilgi";
        /**
         * The URL is fixed from SABIT_SUNUCU_IP when the task object is created, so later changes
         * to it do not affect a task already built.
         */
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";

        public Isyeri_Yukle() {

        }

        @Override
        protected void onPreExecute() {
            // A fresh list per run, so the adapter from an earlier run keeps its own list while
            // this one is filled.
            IsyeriData = new ArrayList<String>();
        }

        @Override
        protected void onPostExecute(String RecMesaj) {
            Toast.makeText(Satis_Raporu_Menu.this,"Mesaj Yok.",Toast.LENGTH_SHORT).cancel();
            IsyeriAdapter = new ArrayAdapter<String>(Satis_Raporu_Menu.this,android.R.layout.simple_spinner_item,IsyeriData);
            // Drop down layout style - list view with checkboxes
            IsyeriAdapter.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
            // attaching data adapter to spinner
            Isyeri_Sec.setAdapter(IsyeriAdapter);

            // Position 0 is "HEPSİ" whenever the call succeeded.
            Isyeri_Sec.setSelection(0);

            // The reply message is not shown here; if the call failed before the list was filled,
            // the adapter is empty, getSelectedItem is null and the department load does not
            // start.
            if (Isyeri_Sec.getSelectedItem() == null) {
                Toast.makeText(Satis_Raporu_Menu.this,"Seçim Yapmadınız",Toast.LENGTH_SHORT).show();
            }
            else {
                new Bolum_Yukle().execute("");
            }
        }

        @Override
        protected String doInBackground(String... params) {

            SoapObject Sorgulanacak=new SoapObject(NAMESPACE, METHOD_NAME);

            // Sorgu_Tipi selects the query on the server; the reply is read as the NewDataSet node
            // inside diffgram, the shape of a .NET DataSet sent over SOAP.
            Sorgulanacak.addProperty("Sorgu_Tipi", "ISYERI_BOLUM");
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);


            SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);

            // dotNet makes ksoap2 encode the request in the form an ASMX service expects.
            envelope.dotNet=true;
            envelope.setOutputSoapObject(Sorgulanacak);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

            try
            {
                androidHttpTransport.call(SOAP_ACTION, envelope);
                SoapObject DataTip=(SoapObject) envelope.getResponse();
                SoapObject DataTip2=(SoapObject)DataTip.getProperty("diffgram");
                SoapObject DataSet2=(SoapObject)DataTip2.getProperty("NewDataSet");

                // Clearing happens only after a successful call, so a transport failure leaves the
                // list from onPreExecute empty, while an exception inside the loop keeps the rows
                // added so far.
                IsyeriData.clear();
                IsyeriData.add("HEPSİ");
                for (int i = 0; i < DataSet2.getPropertyCount();i++)
                {
                    SoapObject GetData2=  (SoapObject)DataSet2.getProperty(i);
                    // Rows of other BOLUM kinds in the same reply are skipped.
                    if (GetData2.getProperty("BOLUM").toString().equals("ISYERI")) {
                        IsyeriData.add(GetData2.getProperty("KODU").toString());
                    }
                }

                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu.";

            }
            catch (Exception ex)
            {
                // The message is returned, but onPostExecute does not display it.
                PARAMETRE.SABIT_MESAJ = ex.toString();
            }

            return PARAMETRE.SABIT_MESAJ;

        }


    }

    /**
     * Fetches department codes with query STOK_GRUBU4 for the selected workplace and adds every
     * row's KODU after "HEPSİ".
     */
    public class Bolum_Yukle extends AsyncTask<String, String, String> {


        final String NAMESPACE = "http://www.vendor.example/";
        final String METHOD_NAME = "Read_HareketBilgi";
        final String SOAP_ACTION = "http://www.vendor.example/Read_HareketBilgi";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";

        public Bolum_Yukle() {

        }

        @Override
        protected void onPreExecute() {
            BolumData = new ArrayList<String>();
        }

        @Override
        protected void onPostExecute(String RecMesaj) {
            // Cleared before the new adapter is set, so the selection the spinner then reports is
            // compared with "" in the Bolum_Sec listener.
            Bolum_Eski = "";
            Toast.makeText(Satis_Raporu_Menu.this,"Mesaj Yok.",Toast.LENGTH_SHORT).cancel();
            BolumAdapter = new ArrayAdapter<String>(Satis_Raporu_Menu.this,android.R.layout.simple_spinner_item,BolumData);
            // Drop down layout style - list view with checkboxes
            BolumAdapter.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
            // attaching data adapter to spinner
            Bolum_Sec.setAdapter(BolumAdapter);

            Bolum_Sec.setSelection(0);

        }

        @Override
        protected String doInBackground(String... params) {

            SoapObject Sorgulanacak=new SoapObject(NAMESPACE, METHOD_NAME);

            Sorgulanacak.addProperty("Sorgu_Tipi", "STOK_GRUBU4");
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu", PARAMETRE.USER_DONEM_KODU);
            // Read from the spinner on the worker thread; codes are upper-cased with the default
            // locale, and "HEPSİ" is already upper case.
            Sorgulanacak.addProperty("Isyeri_Kodu", Isyeri_Sec.getSelectedItem().toString().toUpperCase());
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);


            SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);

            envelope.dotNet=true;
            envelope.setOutputSoapObject(Sorgulanacak);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

            try
            {
                androidHttpTransport.call(SOAP_ACTION, envelope);
                SoapObject DataTip=(SoapObject) envelope.getResponse();
                SoapObject DataTip2=(SoapObject)DataTip.getProperty("diffgram");
                SoapObject DataSet2=(SoapObject)DataTip2.getProperty("NewDataSet");

                // Same rule as the workplace loader: the list is rebuilt only once the reply has
                // arrived.
                BolumData.clear();
                BolumData.add("HEPSİ");
                    for (int i = 0; i < DataSet2.getPropertyCount();i++)
                    {
                        SoapObject GetData2=  (SoapObject)DataSet2.getProperty(i);
                        BolumData.add(GetData2.getProperty("KODU").toString());
                    }

                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu.";

            }
            catch (Exception ex)
            {
                PARAMETRE.SABIT_MESAJ = ex.toString();
            }

            return PARAMETRE.SABIT_MESAJ;

        }


    }

    /**
     * Runs Read_SatisRaporu for query type "2" or "3" and shows one row per result with the
     * satis_raporu_fatura or satis_raporu_nokta layout; unlike the stock task it leaves the header
     * counters as they are.
     */
    public class Satis_Listem_Genel extends AsyncTask<String, String, String> {

        /**
         * Rows for this run only, filled on the worker thread and handed to the SimpleAdapter in
         * onPostExecute once the background work has ended.
         */
        List<Map<String, String>> Datam = new ArrayList<Map<String, String>>();
        final String NAMESPACE = "http://www.vendor.example/";
        final String METHOD_NAME = "Read_SatisRaporu";
        final String SOAP_ACTION = "http://www.vendor.example/Read_SatisRaporu";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";


        public Satis_Listem_Genel () {

        }

        @Override
        protected void onPreExecute() {

            // Recording the selections here stops the spinner listeners from reloading for these
            // same values later.
            Isyeri_Eski = Isyeri_Sec.getSelectedItem().toString();
            Bolum_Eski = Bolum_Sec.getSelectedItem().toString();

            // A non-cancelable spinner dialog covers the screen until onPostExecute dismisses it;
            // setCancelable takes effect even though it runs after show.
            loading = new ProgressDialog(Satis_Raporu_Menu.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            loading.setCancelable(false);

        }

        @Override
        protected void onPostExecute(String RecMesaj) {

            loading.dismiss();
            ListAdapter ADA;

            Toast.makeText(Satis_Raporu_Menu.this,"Mesaj Yok",Toast.LENGTH_SHORT).cancel();
            // RecMesaj is non-null only when the call or XML parsing failed; success and other
            // exceptions return null and show no toast.
            if (RecMesaj != null) Toast.makeText(Satis_Raporu_Menu.this,RecMesaj,Toast.LENGTH_SHORT).show();

            // Type "2" uses eight columns without FATURA_ADET; the other type adds FATURA_ADET and
            // binds SKU_ADET to Sku_Adet instead of Kart_Adet.
            if (Sorgu_Tipi.toString().equals("2")) {
                String[] from = new String[] {"FATURA_NO","FATURA_TARIHI","MUSTERI_UNVANI","ILCE_SEMT","SEHIR_ADI","SKU_ADET","SATIS_MIKTARI","FATURA_NET"};
                int[] views = new int[]{R.id.Fatura_No, R.id.Fatura_Tarihi, R.id.Musteri_Unvani, R.id.Ilce_Semt, R.id.Sehir_Adi, R.id.Kart_Adet, R.id.Satis_Miktari, R.id.Fatura_Net};
                ADA = new SimpleAdapter(Satis_Raporu_Menu.this, Datam, R.layout.satis_raporu_fatura, from, views);
                Listelerim.setAdapter(ADA);
                // SABIT_RENK_SEC was set from params[4] in doInBackground; Color.parseColor throws
                // IllegalArgumentException for text it cannot read, such as a colour without the
                // leading "#".
                Listelerim.setBackgroundColor(Color.parseColor(PARAMETRE.SABIT_RENK_SEC));
            }
            else {
                String[] from = new String[] {"FATURA_NO","FATURA_TARIHI","MUSTERI_UNVANI","ILCE_SEMT","SEHIR_ADI","SKU_ADET","FATURA_ADET","SATIS_MIKTARI","FATURA_NET"};
                int[] views = new int[]{R.id.Fatura_No, R.id.Fatura_Tarihi, R.id.Musteri_Unvani, R.id.Ilce_Semt, R.id.Sehir_Adi, R.id.Sku_Adet, R.id.Fatura_Adet, R.id.Satis_Miktari, R.id.Fatura_Net};
                ADA = new SimpleAdapter(Satis_Raporu_Menu.this, Datam, R.layout.satis_raporu_nokta, from, views);
                Listelerim.setAdapter(ADA);
                Listelerim.setBackgroundColor(Color.parseColor(PARAMETRE.SABIT_RENK_SEC));
            }
        }

        @Override
        protected String doInBackground(String... params) {

            // Parameters: 0 query type, 1 department code, 2 start and 3 end date as dd.MM.yyyy, 4
            // list background colour.
            PARAMETRE.SABIT_RENK_SEC = params[4].toString();

            // Stored in the static field so the row formatting below and onPostExecute agree on
            // the type.
            Sorgu_Tipi = params[0].toString();
            SoapObject Sorgulanacak=new SoapObject(NAMESPACE, METHOD_NAME);

            Sorgulanacak.addProperty("Sorgu_Tipi", params[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu", PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Hesap_Kodu", PARAMETRE.USER_HESAP_KODU);
            Sorgulanacak.addProperty("Bolum_Kodu", params[1].toString().toUpperCase());
            // The workplace comes from the spinner when the worker runs, not from the parameters.
            Sorgulanacak.addProperty("Isyeri_Kodu", Isyeri_Sec.getSelectedItem().toString().toUpperCase());
            Sorgulanacak.addProperty("Baslama_Tarih", params[2].toString());
            Sorgulanacak.addProperty("Bittis_Tarih", params[3].toString());
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);

            SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);

            envelope.dotNet=true;
            envelope.setOutputSoapObject(Sorgulanacak);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

            try
            {
                androidHttpTransport.call(SOAP_ACTION, envelope);
                SoapObject DataTip=(SoapObject) envelope.getResponse();
                SoapObject DataTip2=(SoapObject)DataTip.getProperty("diffgram");
                SoapObject DataSet=(SoapObject)DataTip2.getProperty("NewDataSet");

                Datam.clear();

                for (int i = 0; i < DataSet.getPropertyCount();i++)
                {
                    Map<String, String> datanum = new HashMap<String, String>();
                    SoapObject GetData=  (SoapObject)DataSet.getProperty(i);

                    datanum.put("FATURA_NO", GetData.getProperty("FATURA_NO").toString());
                    datanum.put("FATURA_TARIHI", GetData.getProperty("FATURA_TARIHI").toString());
                    datanum.put("MUSTERI_UNVANI", GetData.getProperty("MUSTERI_UNVANI").toString());
                    datanum.put("ILCE_SEMT", GetData.getProperty("ILCE_SEMT").toString());
                    datanum.put("SEHIR_ADI", GetData.getProperty("SEHIR_ADI").toString());
                    // The service field KART_ADET is stored under SKU_ADET; counts go through
                    // Decimal0, so "12.0" shows as 12.
                    datanum.put("SKU_ADET", Decimal0.format(Float.parseFloat(GetData.getProperty("KART_ADET").toString())));
                    datanum.put("FATURA_ADET", Decimal0.format(Float.parseFloat(GetData.getProperty("FATURA_ADET").toString())));
                    datanum.put("SATIS_MIKTARI", Decimal0.format(Float.parseFloat(GetData.getProperty("SATIS_MIKTARI").toString())));
                    // Type "2" keeps FATURA_NET to two decimals, so 1500.5 shows as 1,500.50,
                    // while type "3" rounds half-even to 1,500 (English locale).
                    if (Sorgu_Tipi.toString().equals("2")) {
                        datanum.put("FATURA_NET", Decimal2.format(Float.parseFloat(GetData.getProperty("FATURA_NET").toString())));
                    }
                    else {
                        datanum.put("FATURA_NET", Decimal0.format(Float.parseFloat(GetData.getProperty("FATURA_NET").toString())));
                    }

                    Datam.add(datanum);
                }

                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu";
            }
            catch (IOException | XmlPullParserException ex)
            {
                // Transport and XML errors end the task with the message and skip the success
                // text.
                PARAMETRE.SABIT_MESAJ = ex.toString();
                return PARAMETRE.SABIT_MESAJ;
            }
            catch (Exception ex)
            {
                // Other failures, such as a missing property or a number that does not parse,
                // store the message but return null, and the rows added before the failure are
                // still listed.
                PARAMETRE.SABIT_MESAJ = ex.toString();
            }

            return null;

        }

    }

    /**
     * Runs Read_SatisRaporu for query type "1", lists one row per stock item, and fills the header
     * counters with the row count, the summed sales amount and quantity, and the point and invoice
     * counts from the last row.
     */
    public class Satis_Listem_Stok extends AsyncTask<String, String, String> {

        List<Map<String, String>> Datam = new ArrayList<Map<String, String>>();
        final String NAMESPACE = "http://www.vendor.example/";
        final String METHOD_NAME = "Read_SatisRaporu";
        final String SOAP_ACTION = "http://www.vendor.example/Read_SatisRaporu";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";


        public Satis_Listem_Stok () {

        }

        @Override
        protected void onPreExecute() {

            // Same bookkeeping as in Satis_Listem_Genel: later spinner events for these values do
            // not start another report.
            Isyeri_Eski = Isyeri_Sec.getSelectedItem().toString();
            Bolum_Eski = Bolum_Sec.getSelectedItem().toString();

            loading = new ProgressDialog(Satis_Raporu_Menu.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            loading.setCancelable(false);

            // Resets PARAMETRE.FATURA_REF_KODU to empty each time a stock report starts.
            PARAMETRE.FATURA_REF_KODU = "";

            // The counters drop to zero before the request, so the previous report's figures are
            // not on screen while this one loads.
            Belge_Adedi.setText("0");
            Satis_Tutari.setText("0.00");
            Bolum_Nokta.setText("0");
            Bolum_Fatura.setText("0");
            Bolum_Miktar.setText("0");
        }

        @Override
        protected void onPostExecute(String RecMesaj) {

            loading.dismiss();
            Toast.makeText(Satis_Raporu_Menu.this,"Mesaj Yok",Toast.LENGTH_SHORT).cancel();
            if (RecMesaj != null) Toast.makeText(Satis_Raporu_Menu.this,RecMesaj,Toast.LENGTH_SHORT).show();
            // Keys and view ids pair by position; STOK_REF is the ninth key with no ninth id, so
            // it stays in each row map but is not shown.
            String[] from = new String[] {"STOK_KODU","BARKOD_KODU","STOK_ADI","BIRIM_FIYATI","FATURA_SAYISI","NOKTA_SAYISI","SATIS_MIKTARI","SATIS_TUTARI","STOK_REF"};
            int[] views = new int[]{R.id.Stok_Kodu, R.id.Barkod_Kodu, R.id.Stok_Adi, R.id.Birim_Fiyati, R.id.Fatura_Sayisi, R.id.Nokta_Sayisi, R.id.Satis_Miktari, R.id.Satis_Tutari};

            ListAdapter ADA = new SimpleAdapter(Satis_Raporu_Menu.this, Datam, R.layout.satis_raporu_satir, from, views);

            Listelerim.setAdapter(ADA);
            Listelerim.setBackgroundColor(Color.parseColor(PARAMETRE.SABIT_RENK_SEC));

            // The document count is the number of rows returned; 37 rows show as 37.
            Belge_Adedi.setText(Decimal0.format(Datam.size()));
            // A failed call keeps the zero totals set in onPreExecute.
            if (RecMesaj != null) {
                return;
            }
            // The amount uses Decimal0 as well, so a total of 2499.6 shows as 2,500 under an
            // English locale.
            Bolum_Miktar.setText(Decimal0.format(SatisMiktari));
            Satis_Tutari.setText(Decimal0.format(SatisTutari));
            // The last row's text is parsed here for display; "0" stays when the report had no
            // rows.
            Bolum_Nokta.setText(Decimal0.format(Float.parseFloat(BolumNokta.toString())));
            Bolum_Fatura.setText(Decimal0.format(Float.parseFloat(BolumFatura.toString())));
        }

        @Override
        protected String doInBackground(String... params) {

            // Parameters follow the same order as in Satis_Listem_Genel.
            PARAMETRE.SABIT_RENK_SEC = params[4].toString();

            SoapObject Sorgulanacak=new SoapObject(NAMESPACE, METHOD_NAME);

            Sorgulanacak.addProperty("Sorgu_Tipi", params[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu", PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Hesap_Kodu", PARAMETRE.USER_HESAP_KODU);
            Sorgulanacak.addProperty("Bolum_Kodu", params[1].toString().toUpperCase());
            Sorgulanacak.addProperty("Isyeri_Kodu", Isyeri_Sec.getSelectedItem().toString().toUpperCase());
            Sorgulanacak.addProperty("Baslama_Tarih", params[2].toString());
            Sorgulanacak.addProperty("Bittis_Tarih", params[3].toString());
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);

            SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);

            envelope.dotNet=true;
            envelope.setOutputSoapObject(Sorgulanacak);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

            try
            {
                androidHttpTransport.call(SOAP_ACTION, envelope);
                SoapObject DataTip=(SoapObject) envelope.getResponse();
                SoapObject DataTip2=(SoapObject)DataTip.getProperty("diffgram");
                SoapObject DataSet=(SoapObject)DataTip2.getProperty("NewDataSet");

                Datam.clear();

                // Totals are reset only after a reply with a data set arrives; a transport failure
                // returns early and onPostExecute then skips showing them.
                SatisTutari=0;
                SatisMiktari=0;
                BolumNokta = "0";
                BolumFatura = "0";

                for (int i = 0; i < DataSet.getPropertyCount();i++)
                {
                    Map<String, String> datanum = new HashMap<String, String>();
                    SoapObject GetData=  (SoapObject)DataSet.getProperty(i);

                    datanum.put("STOK_REF", GetData.getProperty("STOK_REF").toString());
                    datanum.put("STOK_KODU", GetData.getProperty("STOK_KODU").toString());
                    datanum.put("BARKOD_KODU", GetData.getProperty("BARKOD_KODU").toString());
                    datanum.put("STOK_ADI", GetData.getProperty("STOK_ADI").toString());
                    datanum.put("BIRIM_FIYATI", Decimal2.format(Float.parseFloat(GetData.getProperty("BIRIM_FIYATI").toString())));
                    datanum.put("NOKTA_SAYISI", Decimal0.format(Float.parseFloat(GetData.getProperty("NOKTA_SAYISI").toString())));
                    datanum.put("SATIS_MIKTARI", Decimal0.format(Float.parseFloat(GetData.getProperty("SATIS_MIKTARI").toString())));
                    datanum.put("FATURA_SAYISI", Decimal0.format(Float.parseFloat(GetData.getProperty("FATURA_SAYISI").toString())));
                    datanum.put("SATIS_TUTARI", Decimal0.format(Float.parseFloat(GetData.getProperty("SATIS_TUTARI").toString())));

                    // Overwritten on each row, so the last row wins; three rows carrying 4, 4 and
                    // 5 make the counter show 5.
                    BolumNokta = GetData.getProperty("BOLUM_NOKTA").toString();
                    BolumFatura = GetData.getProperty("BOLUM_FATURA").toString();

                    // Sums parse the raw strings as double, while row cells go through float; rows
                    // of 100.25 and 49.75 add up to 150.
                    SatisTutari = SatisTutari + Double.parseDouble(GetData.getProperty("SATIS_TUTARI").toString());
                    SatisMiktari = SatisMiktari + Double.parseDouble(GetData.getProperty("SATIS_MIKTARI").toString());

                    Datam.add(datanum);
                }

                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu";
            }
            catch (IOException | XmlPullParserException ex)
            {
                PARAMETRE.SABIT_MESAJ = ex.toString();
                return PARAMETRE.SABIT_MESAJ;
            }
            catch (Exception ex)
            {
                // Other exceptions return null, so onPostExecute shows the totals as they stand:
                // sums up to the failing row, or the previous run's if the failure came before the
                // reset.
                PARAMETRE.SABIT_MESAJ = ex.toString();
            }

            return null;

        }

    }

}
