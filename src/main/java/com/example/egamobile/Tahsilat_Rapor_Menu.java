/*
 * Shows a collection report for the current user's account. It loads collection-type codes from a
 * SOAP web service into a spinner, then queries cash transactions between two dd.MM.yyyy dates and
 * lists them with a document count, a cash net and an inflow total. Isyeri_Yukle runs first from
 * onCreate and, once its spinner list has an item, starts Tahsilat_Listem; the search button and
 * the two status buttons start further Tahsilat_Listem runs. Widgets, totals and the approval
 * filter sit in static fields shared by the activity and both tasks, and server settings and user
 * codes come from a shared Parametreler instance.
 */
package com.example.egamobile;

import android.app.AlertDialog;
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
import android.widget.Button;
import android.widget.DatePicker;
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

public class Tahsilat_Rapor_Menu extends AppCompatActivity {
    /**
     * Fetched in onCreate and checked again by each button, so the offline check reflects the
     * network state at the moment of the click.
     */
    private static ConnectivityManager Baglanti;
    private static Context context;
    /**
     * Created anew by each Tahsilat_Listem run in onPreExecute and dismissed in its onPostExecute.
     */
    private static ProgressDialog loading;

    private static ImageButton Button_Menu;
    private static ImageButton Button_Kapat;
    private static ImageButton Button_Arama;

    private static Button Button_Bekletilen;
    private static Button Button_Onaylanan;

    private static TextView Hesap_Kodu;
    private static TextView Hesap_Adi;
    private static TextView Belge_Adedi;
    private static TextView Toplam_Tutar;
    private static TextView Nakit_Tutar;
    private static TextView Bas_TarihT;
    private static TextView Bit_TarihT;

    private static Spinner TahTipi_Sec;
    private static ArrayAdapter<String> TahAdapter;

    private static DatePickerDialog Bittir_Tarih;
    private static DatePickerDialog Basala_Tarih;

    private static ListView Listelerim;

    private static Calendar Takvim;

    /**
     * Holds the server address, database name, user codes, list colours and the last status
     * message; both tasks read it and write SABIT_MESAJ and SABIT_RENK_SEC into it.
     */
    private static Parametreler PARAMETRE = new Parametreler();
    /**
     * Decimal0 formats the document count, e.g. 1234 as "1,234". Decimal2 formats amounts with two
     * decimals. Both use the default locale's separators.
     */
    private static DecimalFormat Decimal0 = new DecimalFormat("#,##0");
    private static DecimalFormat Decimal2 = new DecimalFormat("#,##0.00");

    /**
     * Running totals built on the background thread by Tahsilat_Listem and shown in onPostExecute.
     * onPreExecute zeroes them, and doInBackground zeroes them again before summing.
     */
    private static double Nakit_TutarT = 0;
    private static double Toplam_TutarT = 0;

    /**
     * Approval filter sent as Onay_Durumu: "HAYIR" for the pending list, "EVET" for the approved
     * list. Liste_Renk is the matching background colour string.
     */
    private static String Onay_Durumu = "HAYIR";
    private static String Liste_Renk  = PARAMETRE.BEKLENEN_RENK;

    /**
     * Spinner items. Isyeri_Yukle.onPreExecute replaces the list and its doInBackground fills it.
     */
    List<String> TahtipiData;

    /**
     * Consumes the back key, so the back button does nothing on this screen; Button_Kapat and
     * Button_Menu are the ways out.
     */
    @Override
    public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
        if (pKeyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(pKeyCode, pEvent);
    }


    /**
     * Binds the views, sets both date fields to today, shows the user's account code and name,
     * and, if a network is present, resets the filter to pending and starts Isyeri_Yukle.
     * initDatePicker runs first; its listeners touch Bas_TarihT and Bit_TarihT only when a date is
     * picked, which is after they are bound below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.tahsilat_rapor_menu);
        initDatePicker();

        Listelerim  = findViewById(R.id.Listem);

        TahTipi_Sec = findViewById(R.id.TahTipi_Sec);

        Hesap_Kodu     = findViewById(R.id.Hesap_Kodu);
        Hesap_Adi      = findViewById(R.id.Hesap_Adi);
        Belge_Adedi     = findViewById(R.id.Belge_Adedi);
        Toplam_Tutar   = findViewById(R.id.Toplam_Tutar);
        Nakit_Tutar    = findViewById(R.id.Nakit_Tutar);

        Button_Kapat      = findViewById(R.id.Button_Kapat);
        Button_Menu       = findViewById(R.id.Button_Menu);
        Button_Arama      = findViewById(R.id.Button_Arama);

        Button_Bekletilen = findViewById(R.id.Button_Bekletilen);
        Button_Onaylanan  = findViewById(R.id.Button_Onaylanan);

        Bas_TarihT    = findViewById(R.id.Bas_TarihT);
        Bit_TarihT    = findViewById(R.id.Bit_TarihT);

        Bit_TarihT.setText(getTodaysDate());
        Bas_TarihT.setText(getTodaysDate());

        Hesap_Kodu.setText(PARAMETRE.USER_HESAP_KODU);
        Hesap_Adi.setText(PARAMETRE.USER_HESAP_ADI);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Baglanti = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the initial load is skipped entirely, so the spinner stays empty
        // until the screen is reopened.
        if (Baglanti.getActiveNetworkInfo() == null) {
            Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();
        }else{
            // Puts the buttons in the pending state (pending white, approved black), matching the
            // "HAYIR" filter that Isyeri_Yukle later sends.
            Onay_Durumu = "HAYIR";
            Liste_Renk=PARAMETRE.BEKLENEN_RENK;
            Button_Onaylanan.setTextColor(Color.BLACK);
            Button_Bekletilen.setTextColor(Color.WHITE);
            new Isyeri_Yukle().execute("");
        }

        Button_Kapat.setOnClickListener(new View.OnClickListener(){
            public void onClick (View v){
                startActivity(new Intent(Tahsilat_Rapor_Menu.this, Ana_Menu.class));
                finish();
            }
        });

        Button_Menu.setOnClickListener(new View.OnClickListener(){
            public void onClick (View v){
                startActivity(new Intent(Tahsilat_Rapor_Menu.this, Ana_Menu.class));
                finish();
            }
        });

        // Reruns the query with the current dates and filter without changing the status buttons.
        // The null-selection check keeps Tahsilat_Listem from reading an empty spinner.
        Button_Arama.setOnClickListener(new View.OnClickListener(){
             public void onClick (View v){

                 if (Baglanti.getActiveNetworkInfo() == null) {
                     Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();
                 }else if (TahTipi_Sec.getSelectedItem() == null) {
                     Toast.makeText(getApplication(), "Seçim Yapmadınız", Toast.LENGTH_SHORT).show();
                 }else{
                     // Arguments by position: query type "3", start date, end date, approval
                     // filter, list colour. Tahsilat_Listem reads them as params[0] to params[4].
                     new Tahsilat_Listem().execute("3",Bas_TarihT.getText().toString(),Bit_TarihT.getText().toString(),Onay_Durumu,Liste_Renk);
                }

             }
         });

        Button_Bekletilen.setOnClickListener(new View.OnClickListener(){
            public void onClick (View v){

                if (Baglanti.getActiveNetworkInfo() == null) {
                    Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();
                }else if (TahTipi_Sec.getSelectedItem() == null) {
                    Toast.makeText(getApplication(), "Seçim Yapmadınız", Toast.LENGTH_SHORT).show();
                }else{
                    Onay_Durumu = "HAYIR";
                    Liste_Renk=PARAMETRE.BEKLENEN_RENK;
                    Button_Onaylanan.setTextColor(Color.BLACK);
                    Button_Bekletilen.setTextColor(Color.WHITE);
                    // Clears the old rows and recolours the list at once, so the pending colour
                    // shows while the new query runs.
                    Listelerim.setBackgroundColor(Color.parseColor(Liste_Renk));
                    Listelerim.setAdapter(null);
                    new Tahsilat_Listem().execute("3",Bas_TarihT.getText().toString(),Bit_TarihT.getText().toString(),Onay_Durumu,Liste_Renk);
                }
            }
        });

        Button_Onaylanan.setOnClickListener(new View.OnClickListener(){
            public void onClick (View v){

                if (Baglanti.getActiveNetworkInfo() == null) {
                    Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();
                }else if (TahTipi_Sec.getSelectedItem() == null) {
                    Toast.makeText(getApplication(), "Seçim Yapmadınız", Toast.LENGTH_SHORT).show();
                }else{
                    // Switches to the approved view: the filter becomes "EVET", the colour becomes
                    // ONAYLANAN_RENK, and the button colours swap.
                    Onay_Durumu = "EVET";
                    Liste_Renk=PARAMETRE.ONAYLANAN_RENK;
                    Button_Onaylanan.setTextColor(Color.WHITE);
                    Button_Bekletilen.setTextColor(Color.BLACK);
                    Listelerim.setBackgroundColor(Color.parseColor(Liste_Renk));
                    Listelerim.setAdapter(null);
                    new Tahsilat_Listem().execute("3",Bas_TarihT.getText().toString(),Bit_TarihT.getText().toString(),Onay_Durumu,Liste_Renk);
                }
            }
        });

        TahTipi_Sec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TahTipi_Sec.setSelection(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Parses a yyyyMMdd string and returns the day before it in the same format. The calendar
     * rolls across month ends, so the first day of a month yields the last day of the previous
     * month. If parsing fails, the stack trace is printed and the calendar keeps the current time,
     * so the result is yesterday.
     */
    private String Sorgu_TarihGun(String TarihGun) {
        String SorguDateGun = TarihGun.toString();
        SimpleDateFormat Gun = new SimpleDateFormat("yyyyMMdd");
        Calendar TakvimGun = Calendar.getInstance();
        try {
            TakvimGun.setTime(Gun.parse(SorguDateGun));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        TakvimGun.add(Calendar.DAY_OF_MONTH, -1);

        String Sorgu_Gun = Gun.format(TakvimGun.getTime());
        return Sorgu_Gun.toString();
    }

    /**
     * Calendar.MONTH counts from zero, so one is added before formatting. The result is
     * "dd.MM.yyyy", the same form the date pickers write.
     */
    private String getTodaysDate() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(cal.YEAR);
        int month = cal.get(cal.MONTH);

        month = month + 1;
        int day = cal.get(cal.DAY_OF_MONTH);

        return makeDateString(day, month, year);
    }

    /**
     * Builds two dialogs that both start on today. Basala_Tarih writes the start field, and
     * Bittir_Tarih writes the end field. Each listener adds one to the zero-based month it
     * receives before formatting.
     */
    private void initDatePicker() {
        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                month = month + 1;
                String date = makeDateString(day, month, year);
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
                month = month + 1;
                String date = makeDateString(day, month, year);
                Bit_TarihT.setText(date);
            }
        };

        Bittir_Tarih = new DatePickerDialog(this, style, dateSetListener2, year, month, day);

    }

    /**
     * Pads day and month to two digits. For example, day 7 and month 3 give "07.03." followed by
     * the four-digit year.
     */
    private String makeDateString(int day, int month, int year) {
        return GetFormatG(day) + "." + GetFormat(month) + "." + year;
    }

    /**
     * Maps 1 to 12 to "01" to "12". Any other value returns "01".
     */
    private String GetFormat(int month) {
        if (month == 1) {
            return "01";
        }
        if (month == 2) {
            return "02";
        }
        if (month == 3) {
            return "03";
        }
        if (month == 4) {
            return "04";
        }
        if (month == 5) {
            return "05";
        }
        if (month == 6) {
            return "06";
        }
        if (month == 7) {
            return "07";
        }
        if (month == 8) {
            return "08";
        }
        if (month == 9) {
            return "09";
        }
        if (month == 10) {
            return "10";
        }
        if (month == 11) {
            return "11";
        }
        if (month == 12) {
            return "12";
        }
        return "01";
    }

    /**
     * Maps 1 to 31 to two-digit strings. Any other value returns "01".
     */
    private String GetFormatG(int Gun) {
        if (Gun == 1) {
            return "01";
        }
        if (Gun == 2) {
            return "02";
        }
        if (Gun == 3) {
            return "03";
        }
        if (Gun == 4) {
            return "04";
        }
        if (Gun == 5) {
            return "05";
        }
        if (Gun == 6) {
            return "06";
        }
        if (Gun == 7) {
            return "07";
        }
        if (Gun == 8) {
            return "08";
        }
        if (Gun == 9) {
            return "09";
        }
        if (Gun == 10) {
            return "10";
        }
        if (Gun == 11) {
            return "11";
        }
        if (Gun == 12) {
            return "12";
        }
        if (Gun == 13) {
            return "13";
        }
        if (Gun == 14) {
            return "14";
        }
        if (Gun == 15) {
            return "15";
        }
        if (Gun == 16) {
            return "16";
        }
        if (Gun == 17) {
            return "17";
        }
        if (Gun == 18) {
            return "18";
        }
        if (Gun == 19) {
            return "19";
        }
        if (Gun == 20) {
            return "20";
        }
        if (Gun == 21) {
            return "21";
        }
        if (Gun == 22) {
            return "22";
        }
        if (Gun == 23) {
            return "23";
        }
        if (Gun == 24) {
            return "24";
        }
        if (Gun == 25) {
            return "25";
        }
        if (Gun == 26) {
            return "26";
        }
        if (Gun == 27) {
            return "27";
        }
        if (Gun == 28) {
            return "28";
        }
        if (Gun == 29) {
            return "29";
        }
        if (Gun == 30) {
            return "30";
        }
        if (Gun == 31) {
            return "31";
        }
        return "01";
    }

    /**
     * Takes a View so it fits the click-handler signature. It shows the start-date dialog;
     * openDatePicker2 shows the end-date dialog.
     */
    public void openDatePicker(View view) {
        Basala_Tarih.show();
    }

    public void openDatePicker2(View view) {
        Bittir_Tarih.show();
    }

    /**
     * Loads the collection-type codes for the spinner, then starts the first list query. The URL
     * is built from PARAMETRE.SABIT_SUNUCU_IP when the task is constructed.
     */
    public class Isyeri_Yukle extends AsyncTask<String,String,String> {
        final String NAMESPACE = "http://www.vendor.example/";
        final String METHOD_NAME = "Read_HareketBilgi";
        final String SOAP_ACTION =  "http://www.vendor.example/Read_HareketBilgi";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";

        @Override
        protected void onPreExecute() {
            TahtipiData = new ArrayList<String>();
        }

        /**
         * Runs on the UI thread after the download. The new adapter replaces any earlier one, and
         * selecting item 0 picks "HEPSİ" when the request succeeded. If the request failed before
         * the list was filled, the spinner is empty, the selection is null, and only the "Seçim
         * Yapmadınız" toast appears.
         */
        protected void onPostExecute(String RecMesaj) {
            Toast.makeText(Tahsilat_Rapor_Menu.this, "Mesaj Yok.", Toast.LENGTH_SHORT).cancel();

            TahAdapter = new ArrayAdapter<String>(Tahsilat_Rapor_Menu.this, android.R.layout.simple_spinner_item, TahtipiData);
            TahAdapter.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
            TahTipi_Sec.setAdapter(TahAdapter);
            TahTipi_Sec .setSelection(0);

            /// LISTEYI DOLDURUR
            if (TahTipi_Sec.getSelectedItem() == null) {
                Toast.makeText(Tahsilat_Rapor_Menu.this, "Seçim Yapmadınız", Toast.LENGTH_SHORT).show();
            }else{
                // Always asks for the pending list with the pending colour, whatever Onay_Durumu
                // holds.
                new Tahsilat_Listem().execute("3",Bas_TarihT.getText().toString(),Bit_TarihT.getText().toString(),"HAYIR",PARAMETRE.BEKLENEN_RENK);
            }
        }

        /**
         * Requests TAHSILAT_KODLARI for the user's firm. The reply is read as a .NET DataSet,
         * diffgram then NewDataSet, where each child is one row. "HEPSİ" is inserted first,
         * followed by the KODU of each row whose BOLUM is TAHSILAT_TIPI. Any exception is stored
         * as text in SABIT_MESAJ, and onPostExecute ignores the returned message.
         */
        protected String doInBackground(String... params) {
            SoapObject Sorgulanacak   = new SoapObject(  NAMESPACE, METHOD_NAME);
            Sorgulanacak.addProperty("Sorgu_Tipi","TAHSILAT_KODLARI");
            Sorgulanacak.addProperty("Firma_Kodu",PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Send_DataBase",PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Sets the envelope to the .NET web-service encoding that an .asmx endpoint expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE HTSE = new HttpTransportSE(URL);
            try{
                HTSE.call(SOAP_ACTION,envelope);
                    SoapObject response1= (SoapObject) envelope.getResponse();
                    SoapObject DataTip= (SoapObject) response1.getProperty("diffgram");
                    SoapObject DataSet= (SoapObject) DataTip.getProperty("NewDataSet");

                    TahtipiData.clear();
                    TahtipiData.add("HEPSİ");

                    SoapObject GetData2;
                    for(int i=0;i<DataSet.getPropertyCount();i++) {
                        GetData2 = (SoapObject) DataSet.getProperty(i);
                        if (GetData2.getProperty("BOLUM").toString().equals("TAHSILAT_TIPI")){
                            TahtipiData.add(GetData2.getProperty("KODU").toString());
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
     * Runs one cash-transaction query and shows its rows and totals. Each instance gets its own
     * Datam through the constructor, so a new instance is needed for every run.
     */
    public class Tahsilat_Listem extends AsyncTask<String,String,String> {
        final String NAMESPACE = "http://www.vendor.example/";
        final String METHOD_NAME = "Read_KasaIslemleri";
        final String SOAP_ACTION =  "http://www.vendor.example/Read_KasaIslemleri";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";
        List<Map<String, String>> Datam;

        public Tahsilat_Listem() {
            Datam = new ArrayList<Map<String, String>>();
        }

        /**
         * Shows a modal spinner dialog and zeroes the visible totals before the query starts.
         */
        @Override
        protected void onPreExecute() {
            loading = new ProgressDialog(Tahsilat_Rapor_Menu.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            loading.setCancelable(false);

            Nakit_TutarT = 0; Toplam_TutarT = 0;
            Toplam_Tutar.setText(Decimal2.format(Toplam_TutarT));
            Nakit_Tutar.setText(Decimal2.format(Nakit_TutarT));
        }

        /**
         * Hands Datam to a SimpleAdapter that binds row keys to the row layout's views by
         * position. It then colours the list with the colour stored by doInBackground and shows
         * the row count and totals. A non-null result is shown as a toast.
         */
        protected void onPostExecute(String RecMesaj) {
            loading.dismiss();
            Toast.makeText(Tahsilat_Rapor_Menu.this, "Mesaj Yok", Toast.LENGTH_SHORT).cancel();
            if (RecMesaj != null) Toast.makeText(Tahsilat_Rapor_Menu.this, RecMesaj, Toast.LENGTH_SHORT).show();
            String[] from = { "BELGE_NO","ISLEM_TARIHI","HESAP_ADI", "KISA_NOT", "ISLEM_TIPI", "FIS_TIPI", "FIS_TUTARI", "REF_KODU","ELEMAN_ONAY" };
            int[] views = { R.id.Belge_No, R.id.Islem_Tarihi, R.id.Hesap_Adi, R.id.Kisa_Not, R.id.Islem_Tipi, R.id.Fis_Tipi, R.id.Fis_Tutari};
            SimpleAdapter ADA = new SimpleAdapter(Tahsilat_Rapor_Menu.this, Datam, R.layout.tahsilat_rapor_satir, from, views);

            Listelerim.setAdapter(ADA);
            Listelerim.setBackgroundColor(Color.parseColor(PARAMETRE.SABIT_RENK_SEC));

            Belge_Adedi.setText(Decimal0.format(Datam.size()));
            Toplam_Tutar.setText(Decimal2.format(Toplam_TutarT));
            Nakit_Tutar.setText(Decimal2.format(Nakit_TutarT));

        }

        /**
         * Stores params[4] as the list colour so that onPostExecute can apply it. It builds the
         * query from the params, the user's firm, period and accounting codes, and the spinner's
         * current text as Tahsilat_Tipi. IO and XML-parse failures return the error text, so it is
         * toasted. Other exceptions, such as a missing field or a non-numeric amount, only set
         * SABIT_MESAJ and return null, leaving the rows read so far in Datam.
         */
        protected String doInBackground(String... params) {
            PARAMETRE.SABIT_RENK_SEC = params[4].toString();

            SoapObject Sorgulanacak   = new SoapObject(  NAMESPACE, METHOD_NAME);

            Sorgulanacak.addProperty("Sorgu_Tipi", params[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu", PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Hesap_Kodu", PARAMETRE.USER_MUHASEBE_KODU);
            Sorgulanacak.addProperty("Baslama_Tarih", params[1].toString());
            Sorgulanacak.addProperty("Bittis_Tarih", params[2].toString());
            Sorgulanacak.addProperty("Tahsilat_Tipi", TahTipi_Sec.getSelectedItem().toString());
            Sorgulanacak.addProperty("Onay_Durumu",params[3].toString());
            Sorgulanacak.addProperty("Send_DataBase",PARAMETRE.SABIT_SEND_DATABASE);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE HTSE = new HttpTransportSE(URL);

            try{
                HTSE.call(SOAP_ACTION,envelope);
                SoapObject response1= (SoapObject) envelope.getResponse();
                SoapObject DataTip= (SoapObject) response1.getProperty("diffgram");
                SoapObject DataSet= (SoapObject) DataTip.getProperty("NewDataSet");

                Datam.clear();
                Nakit_TutarT = 0; Toplam_TutarT = 0;

                SoapObject GetData;
                for(int i=0;i<DataSet.getPropertyCount();i++) {

                    Map<String, String> datanum = new HashMap<>();
                    GetData= (SoapObject) DataSet.getProperty(i);

                    datanum.put("REF_KODU",         GetData.getProperty("REF_KODU").toString());
                    datanum.put("BELGE_NO",         GetData.getProperty("BELGE_NO").toString());
                    datanum.put("ISLEM_TARIHI",     GetData.getProperty("ISLEM_TARIHI").toString());
                    datanum.put("HESAP_ADI",        GetData.getProperty("MUSTERI_ADI").toString());
                    // Upper-cases first so that ksoap's "anyType{}" placeholder for an empty note
                    // matches "ANYTYPE{}" and is removed, leaving an empty note.
                    datanum.put("KISA_NOT",         GetData.getProperty("KISA_NOT").toString().toUpperCase().replace("ANYTYPE{}","") );
                    datanum.put("ISYERI_KODU",      GetData.getProperty("ISYERI_KODU").toString());
                    datanum.put("ISLEM_TIPI",       GetData.getProperty("ISLEM_TIPI").toString());
                    datanum.put("FIS_TIPI",         GetData.getProperty("FIS_TIPI").toString());
                    datanum.put("ELEMAN_ONAY",      GetData.getProperty("ELEMAN_ONAY").toString());
                    // Displays the amount with grouping and two decimals, e.g. 1234.5 as
                    // "1,234.50" under an English locale.
                    datanum.put("FIS_TUTARI",       Decimal2.format(Double.parseDouble(GetData.getProperty("FIS_TUTARI").toString())));

                    // The cash net adds NAKIT inflows and subtracts NAKIT outflows. The total
                    // counts every inflow of any slip type and no outflows. For example, a cash
                    // inflow of 100, a cash outflow of 30 and a non-cash inflow of 50 give a cash
                    // net of 70 and a total of 150.
                    if (GetData.getProperty("ISLEM_TIPI").toString().equals("KASA GİRİŞ") && GetData.getProperty("FIS_TIPI").toString().equals("NAKIT")){ Nakit_TutarT = Nakit_TutarT + Double.parseDouble(GetData.getProperty("FIS_TUTARI").toString());   }
                    if (GetData.getProperty("ISLEM_TIPI").toString().equals("KASA ÇIKIŞ") && GetData.getProperty("FIS_TIPI").toString().equals("NAKIT")){ Nakit_TutarT = Nakit_TutarT - Double.parseDouble(GetData.getProperty("FIS_TUTARI").toString());   }
                    if (GetData.getProperty("ISLEM_TIPI").toString().equals("KASA GİRİŞ")){ Toplam_TutarT = Toplam_TutarT + Double.parseDouble(GetData.getProperty("FIS_TUTARI").toString()); }
                    Datam.add(datanum);
                }
                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu";
            }
            catch (IOException | XmlPullParserException e){
                PARAMETRE.SABIT_MESAJ = e.toString();
                return PARAMETRE.SABIT_MESAJ;
            }
            catch (Exception e){
                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            return null;
        }
    }
}
