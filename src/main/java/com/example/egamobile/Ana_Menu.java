/*
 * Main menu screen that shows company, account and version details, then runs three background
 * tasks in a fixed chain before it fills the menu list. Hareket_Toplama blanks and refreshes the
 * per-menu document counts in the local EGA_MENU table from a SOAP service. Its onPostExecute
 * starts Guncel_Fiyatlar, which fetches stock-card rows to count and to decide whether the
 * price-update row is shown, and that task's onPostExecute starts Menu_Listesi, which reads
 * EGA_MENU into the list view. Because of this chain the menu is read only after the counts have
 * been written. The tasks share the static database handle, the static view fields and the
 * PARAMETRE object, which also carries messages between tasks and values to the screens this one
 * opens.
 */
package com.example.egamobile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Ana_Menu extends AppCompatActivity {

    /**
     * The static view fields are bound again on every onCreate, and the inner tasks reach the
     * views of the current screen through them.
     */
    public static TextView Ega_Yazilim, Version_Kodu, Firma_Adi, Firma_Kodu, Button_Kodu, Bildirim_Text
            ,Hesap_Adi,Hesap_Kodu,Belge_Adedi,Button_Belge;
    public static TableRow Fiyat_Guncel,Version_Guncel;
    public static EditText Barkod_Kodu;

    public static ImageButton Button_Setings,Button_Kapat;
    private static ProgressDialog loading;
    /**
     * Holds the settings and session values this screen reads and writes, such as user, company,
     * server address, the selected menu title and the scanned barcode text. It also carries the
     * status and notification messages that the tasks leave behind.
     */
    private static Parametreler PARAMETRE = new Parametreler();
    /**
     * Formats counts with grouping and no decimals. For example, 1234 becomes 1,234 in an English
     * locale.
     */
    private static DecimalFormat Decimal0 = new DecimalFormat("#,##0");
    /**
     * Opened in onCreate before the task chain starts, because every task here reads or writes
     * EGA_MENU through this handle.
     */
    private static SQLiteDatabase DataBase = null;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ana_menu);
        // The same database name is opened every time, so menu rows and counts written earlier are
        // seen here.
        DataBase = openOrCreateDatabase("EGA_DATABASE", MODE_PRIVATE, null);

        Ega_Yazilim = (TextView) findViewById(R.id.Ega_Yazilim);
        Version_Kodu = (TextView) findViewById(R.id.Version_Kodu);
        Firma_Adi = (TextView) findViewById(R.id.Firma_Adi);
        Firma_Kodu = (TextView) findViewById(R.id.Firma_Kodu);
        Button_Kodu = (TextView) findViewById(R.id.Button_Kodu);
        Hesap_Adi = (TextView) findViewById(R.id.Hesap_Adi);
        Hesap_Kodu = (TextView) findViewById(R.id.Hesap_Kodu);
        Bildirim_Text = (TextView) findViewById(R.id.Bildirim_Text);
        Belge_Adedi = (TextView) findViewById(R.id.Belge_Adedi);
        Button_Belge = (TextView) findViewById(R.id.Button_Belge);

        Fiyat_Guncel = (TableRow)findViewById(R.id.Fiyat_Guncel);
        Version_Guncel = (TableRow)findViewById(R.id.Version_Guncel);

        Barkod_Kodu = (EditText)findViewById(R.id.Barkod_Kodu);

        Button_Setings = (ImageButton)findViewById(R.id.Button_Setings);
        Button_Kapat = (ImageButton)findViewById(R.id.Button_Kapat);

        Ega_Yazilim.setText(PARAMETRE.SABIT_EGA_YAZILIM);
        Version_Kodu.setText("Version "+PARAMETRE.SABIT_VERSION_KODU.toString());
        Firma_Adi.setText(PARAMETRE.SABIT_FIRMA_ADI);
        Firma_Kodu.setText(PARAMETRE.USER_FIRMA_KODU);
        Hesap_Kodu.setText(PARAMETRE.USER_HESAP_KODU);
        Hesap_Adi.setText(PARAMETRE.USER_HESAP_ADI);

        Barkod_Kodu.setText("");
        Barkod_Kodu.requestFocus();

        Fiyat_Guncel.setVisibility(View.GONE);

        // Both version codes are trimmed before comparing, so a trailing space does not count as a
        // new version. When the codes differ, the update row is shown with the newer code on its
        // button.
        if (PARAMETRE.SABIT_VERSION_KODU.toString().trim().equals(PARAMETRE.GUNCEL_VERSION_KODU.toString().trim())) {
            Version_Guncel.setVisibility(View.GONE);
        } else
        {
            Version_Guncel.setVisibility(View.VISIBLE);
            Button_Kodu.setText(PARAMETRE.GUNCEL_VERSION_KODU);
        }

        // The literal text FALSE means there is no notification. Any other text is shown as is.
        if (PARAMETRE.GELEN_MESAJ.toString().equals("FALSE"))
        {
            Bildirim_Text.setVisibility(View.GONE);
        }
        else
        {
            Bildirim_Text.setText(PARAMETRE.GELEN_MESAJ.toString());
            Bildirim_Text.setVisibility(View.VISIBLE);
        }

        // Keeps the soft keyboard hidden even though the barcode field has just taken focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Starts the task chain. The first argument is the query type sent to the service, and the
        // account code goes in as the terminal code.
        new Hareket_Toplama().execute("1",PARAMETRE.USER_HESAP_KODU);

        Button_Kapat.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                AlertDialog.Builder alertDialog=new AlertDialog.Builder(Ana_Menu.this);
                alertDialog.setMessage("Kapatmak İstediğinizden Emin misiniz?");
                alertDialog.setIcon(R.mipmap.ic_launcher);
                alertDialog.setPositiveButton("EVET", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Closes only this screen after the user confirms. Pressing the negative
                        // button just dismisses the dialog.
                        finish();
                    }
                });
                alertDialog.setNegativeButton("HAYIR", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDialog.show();
            }
        });

        Button_Setings.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                AlertDialog.Builder alertDialog=new AlertDialog.Builder(Ana_Menu.this);
                alertDialog.setMessage("Bu Uygulama Çok Riskli. Yinede Giriş Yapmak İstediğinizden Emin misiniz?");
                alertDialog.setIcon(R.mipmap.ic_launcher);
                alertDialog.setPositiveButton("EVET", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // After confirmation, opens the connection settings screen and finishes
                        // this one.
                        startActivity(new Intent(getApplicationContext(), Connect_Info.class));
                        finish();
                    }
                });
                alertDialog.setNegativeButton("HAYIR", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDialog.show();
            }
        });

        Barkod_Kodu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty field only shows a toast. Otherwise the text is stored in PARAMETRE so
                // the stock card screen can read it after it starts.
                if (Barkod_Kodu.getText().toString().equals("")) {
                    Toast.makeText(getApplication(), "Barkod Kodu Boş Bırakılamaz!.", Toast.LENGTH_SHORT).show();
                } else {
                    PARAMETRE.SABIT_BARKOD_OKUNDU = Barkod_Kodu.getText().toString();
                    startActivity(new Intent(getApplicationContext(), Stok_Kartlarim.class));
                    Ana_Menu.this.finish();
                }
            }

        });

        Button_Belge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count label and this button open the same screen.
                startActivity(new Intent(getApplicationContext(), Fiyati_Guncellenen_Menu.class));
                finish();
            }
        });

        Belge_Adedi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Fiyati_Guncellenen_Menu.class));
                finish();
            }
        });

    }
    /**
     * Last task in the chain. It loads the main-menu rows allowed for the user's role and wires
     * each row's click to the screen named by its title.
     */
    public class Menu_Listesi extends AsyncTask<String, String, String>
    {
        /**
         * Filled on the background thread and handed to the adapter only in onPostExecute, after
         * all rows have been read.
         */
        List<Map<String, String>> MenuListe = new ArrayList<>();

        // GET LIST VIEW
        final ListView Listem = (ListView) findViewById(R.id.Listem);

        // DEFINITION ARRAY COLUMNS FROM DATABASE
        final String[] from = new String[]{"BASLIK_ADI", "KISA_NOT", "RESIM_URL","BELGE_ADET"};

        // DEFINITION ARRAY COLUMNS FROM TABLE
        int[] views = new int[]{R.id.Menu_Baslik, R.id.Menu_Not, R.id.ResimT,R.id.Belge_Adedi};

        final ArrayList<String> txt = new ArrayList<String>();

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String RecMesaj) {

            // DECLARE ADAPTER FOR PASS TABLE AND LIST
            final SimpleAdapter Adapter = new SimpleAdapter(Ana_Menu.this, MenuListe, R.layout.anamenusatir, from, views);
            // SimpleAdapter treats the numeric RESIM_URL text as a drawable resource id for the
            // image view.
            Listem.setAdapter(Adapter);

            // CLICK EVENT FOR THE LIST VIEW
            Listem.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2,
                                        long arg3) {
                    // getItem returns the row map built in doInBackground, which is a HashMap, so
                    // this cast matches.
                    HashMap<String, Object> obj = (HashMap<String, Object>) Adapter.getItem(arg2);
                    // The title is stored before any screen starts, so the opened screen can read
                    // which menu was chosen. A title that matches no branch below only updates
                    // this value.
                    PARAMETRE.SABIT_SECILEN_MENU = (String) obj.get("BASLIK_ADI");

                    if (PARAMETRE.SABIT_SECILEN_MENU.equals("TAHSİLAT PANELİ")) {
                        startActivity(new Intent(Ana_Menu.this, Tahsilat_Panel_Menu.class));
                        finish();
                    }

                    if (PARAMETRE.SABIT_SECILEN_MENU.equals("DEPO ÇIKIŞ FİŞİ")) {
                        // Several titles open this same screen. The stored title is the only value
                        // that differs between them.
                        startActivity(new Intent(Ana_Menu.this, Depo_Hareket.class));
                        finish();
                    }

                    if (PARAMETRE.SABIT_SECILEN_MENU.equals("DEPO GİRİŞ FİŞİ")) {
                        startActivity(new Intent(Ana_Menu.this, Depo_Hareket.class));
                        finish();
                    }

                    if (PARAMETRE.SABIT_SECILEN_MENU.equals("DEPO SAYIM FİŞİ")) {
                        startActivity(new Intent(Ana_Menu.this, Depo_Hareket.class));
                        finish();
                    }

                    if (PARAMETRE.SABIT_SECILEN_MENU.equals("İADE GİRİŞİ FİŞİ")) {
                        startActivity(new Intent(Ana_Menu.this, Depo_Hareket.class));
                        finish();
                    }

                    if (PARAMETRE.SABIT_SECILEN_MENU.equals("TOPLU TAŞIMA LİSTESİ")) {
                        startActivity(new Intent(Ana_Menu.this, Depo_Hareket.class));
                        finish();
                    }

                    if (PARAMETRE.SABIT_SECILEN_MENU.equals("FATURA BİRLEŞTİRME")) {
                        startActivity(new Intent(Ana_Menu.this, Fatura_Birlestirme.class));
                        finish();
                    }

                    if (PARAMETRE.SABIT_SECILEN_MENU.equals("DEPOLAR ARASI TRANSFER")) {
                        startActivity(new Intent(Ana_Menu.this, Depo_Hareket.class));
                        finish();
                    }

                    if (PARAMETRE.SABIT_SECILEN_MENU.equals("STOK BAKİYE KONTROLLÜ")) {
                        startActivity(new Intent(Ana_Menu.this, Depo_Hareket.class));
                        finish();
                    }

                    if (PARAMETRE.SABIT_SECILEN_MENU.equals("SATIŞ ve FİNANS")) {
                        startActivity(new Intent(Ana_Menu.this, CariHesapBilgi_Menu.class));
                        finish();
                    }


                    if (PARAMETRE.SABIT_SECILEN_MENU.equals("SATIŞ RAPORLARI")) {
                        startActivity(new Intent(Ana_Menu.this, Raporlama_Menu.class));
                        finish();
                    }

                    if (PARAMETRE.SABIT_SECILEN_MENU.equals("STOK YÖNETİMİ")) {
                        startActivity(new Intent(Ana_Menu.this, Stok_Yonetimi_Menu.class));
                        finish();
                    }

                    if (PARAMETRE.SABIT_SECILEN_MENU.equals("TAHSİLAT RAPORU")) {
                        startActivity(new Intent(Ana_Menu.this, Tahsilat_Rapor_Menu.class));
                        finish();
                    }

                    if (PARAMETRE.SABIT_SECILEN_MENU.equals("GÜN SONU İŞLEMLERİ")) {
                        // End-of-day work opens only when the current company code equals the
                        // user's default company. Otherwise a toast names the company code and
                        // nothing opens.
                        if (PARAMETRE.USER_FIRMA_KODU.toString().equals(PARAMETRE.USER_DEFAULT_FIRMA)) {
                            startActivity(new Intent(Ana_Menu.this, Gun_Sonu_Menu.class));
                            finish();
                        } else {
                            Toast.makeText(Ana_Menu.this, PARAMETRE.USER_FIRMA_KODU.toString() + " Nolu Firma Kapalı İşlem Yapılamaz! ", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });
        }

        @Override
        protected String doInBackground(String... params) {

            try {

                // Only active rows (DURUMU '0') of the main menu section for the user's role are
                // read, in SIRA_NO order. The role is bound as a query parameter.
                Cursor Oku = DataBase.rawQuery("SELECT * FROM EGA_MENU WHERE BOLUM_ADI='ANA MENU' AND DURUMU='0' AND YETKI_ALANI=? ORDER BY SIRA_NO ASC", new String[]{String.valueOf(PARAMETRE.USER_YETKI_ALANI)});
                while (Oku.moveToNext()) {
                    HashMap<String, String> datanum = new HashMap<String, String>();
                    datanum.put("BASLIK_ADI", Oku.getString(Oku.getColumnIndex("BASLIK_ADI")));
                    datanum.put("KISA_NOT", Oku.getString(Oku.getColumnIndex("KISA_NOT")));
                    // BELGE_ADET holds the count written by Hareket_Toplama, or an empty string
                    // when the service returned none for this title.
                    datanum.put("BELGE_ADET", Oku.getString(Oku.getColumnIndex("BELGE_ADET")));

                    // Rows with SIRA_NO 1 through 8 get the same drawable id. Rows with any other
                    // SIRA_NO get no RESIM_URL entry.
                    if (Oku.getString(Oku.getColumnIndex("SIRA_NO")).equals("1")) {
                        datanum.put("RESIM_URL", Integer.toString(R.drawable.egayank2));
                    }
                    if (Oku.getString(Oku.getColumnIndex("SIRA_NO")).equals("2")) {
                        datanum.put("RESIM_URL", Integer.toString(R.drawable.egayank2));
                    }
                    if (Oku.getString(Oku.getColumnIndex("SIRA_NO")).equals("3")) {
                        datanum.put("RESIM_URL", Integer.toString(R.drawable.egayank2));
                    }
                    if (Oku.getString(Oku.getColumnIndex("SIRA_NO")).equals("4")) {
                        datanum.put("RESIM_URL", Integer.toString(R.drawable.egayank2));
                    }
                    if (Oku.getString(Oku.getColumnIndex("SIRA_NO")).equals("5")) {
                        datanum.put("RESIM_URL", Integer.toString(R.drawable.egayank2));
                    }
                    if (Oku.getString(Oku.getColumnIndex("SIRA_NO")).equals("6")) {
                        datanum.put("RESIM_URL", Integer.toString(R.drawable.egayank2));
                    }
                    if (Oku.getString(Oku.getColumnIndex("SIRA_NO")).equals("7")) {
                        datanum.put("RESIM_URL", Integer.toString(R.drawable.egayank2));
                    }
                    if (Oku.getString(Oku.getColumnIndex("SIRA_NO")).equals("8")) {
                        datanum.put("RESIM_URL", Integer.toString(R.drawable.egayank2));
                    }

                    MenuListe.add(datanum);
                }
                Oku.close();

                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu";

            } catch (Exception e) {
                // On failure the exception text is kept. MenuListe still holds any rows read
                // before the error, and onPostExecute shows them.
                PARAMETRE.SABIT_MESAJ = e.toString();
            }

            // onPostExecute does not read this message.
            return PARAMETRE.SABIT_MESAJ;
        }
    }

    /**
     * First task in the chain. It asks the service for a document count per document type and
     * writes each count onto the EGA_MENU row whose title equals that type.
     */
    public class Hareket_Toplama extends AsyncTask<String, String, String> {
        // DEFINITION FOR THE SERVICE
        final String NAMESPACE = "http://www.mobilsoft.example/";

        final String METHOD_NAME = "Read_BelgeTotal";

        final String SOAP_ACTION = "http://www.mobilsoft.example/Read_BelgeTotal";

        /**
         * Built from the server address in PARAMETRE when the task object is created. A change to
         * that address after creation is not seen by this run.
         */
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the request, so titles the service returns nothing for
            // show a blank count instead of a stale one.
            DataBase.execSQL("UPDATE EGA_MENU SET BELGE_ADET=''");
        }

        @Override
        protected void onPostExecute(String RecMesaj) {
            Toast.makeText(getApplication(), "", Toast.LENGTH_SHORT).cancel();

            // Starts the next task whether or not the request succeeded, so the menu is always
            // built.
            new Guncel_Fiyatlar().execute();

        }

        @Override
        protected String doInBackground(String... params) {

            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);

            Sorgulanacak.addProperty("Sorgu_Tipi", params[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu", PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Terminal_Kodu", params[1].toString());
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes ksoap2 serialize the parameters in the form ASP.NET web services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Sorgulanacak);

            HttpTransportSE se = new HttpTransportSE(URL);
            try {
                se.call(SOAP_ACTION, envelope);
                SoapObject response = (SoapObject) envelope.getResponse();
                // The rows are read from the diffgram part of a .NET DataSet reply, under
                // NewDataSet, with one child per row.
                SoapObject final_response = (SoapObject) response.getProperty("diffgram");
                SoapObject DataSet = (SoapObject) final_response.getProperty("NewDataSet");

                for (int i = 0; i < DataSet.getPropertyCount(); i++) {
                    SoapObject GetData = (SoapObject) DataSet.getProperty(i);

                    // FIS_TIPI is matched against BASLIK_ADI. A type with no matching title
                    // changes nothing, and with duplicate titles every one of them gets the count.
                    DataBase.execSQL("UPDATE EGA_MENU SET BELGE_ADET= ? WHERE BASLIK_ADI=?",
                            new Object[]{GetData.getProperty("BELGE_ADET").toString(), GetData.getProperty("FIS_TIPI").toString()});
                }

                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu";

            } catch (Exception e)
            {
                // Errors are kept only as text in PARAMETRE. Counts written before the error stay
                // in the table.
                PARAMETRE.SABIT_MESAJ = e.toString();
            }

            return null;
        }
    }

    /**
     * Second task in the chain. It fetches stock-card rows with query type 30, takes the
     * notification message from them, shows how many rows came back, and then starts Menu_Listesi.
     */
    public class Guncel_Fiyatlar extends AsyncTask<String, String, String> {
        // DECLARATION FOR THE SERVICE
        final String NAMESPACE = "http://www.mobilsoft.example/";

        final String METHOD_NAME = "Read_StokKarti";

        final String SOAP_ACTION = "http://www.mobilsoft.example/Read_StokKarti";

        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";

        // DECLARATION FOR THE ARRAY AND LISTS
        List<Map<String, String>> Datam = new ArrayList<Map<String, String>>();

        @Override
        protected void onPreExecute() {
            // The spinner is created and shown on the UI thread and cannot be cancelled by the
            // user. It is dismissed only in onPostExecute.
            loading = new ProgressDialog(Ana_Menu.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            loading.setCancelable(false);
            Belge_Adedi.setText("");
        }

        @Override
        protected void onPostExecute(String RecMesaj) {
            // Uses the READ_MESAGE value from the last row fetched, or the previous value when no
            // row came back.
            if (PARAMETRE.GELEN_MESAJ.toString().equals("FALSE"))
                {
                    Bildirim_Text.setVisibility(View.GONE);
                } else
                {
                    Bildirim_Text.setText(PARAMETRE.GELEN_MESAJ.toString());
                    Bildirim_Text.setVisibility(View.VISIBLE);
                }
            // Example: for the role SATIŞ YETKILISI with three rows returned, the price-update row
            // is shown and the label reads 3. With zero rows, or after a failed request, the row
            // is hidden and the label reads 0.
            boolean Durum = Datam.size() >= 1;
            if (PARAMETRE.USER_YETKI_ALANI.toString().equals("SATIŞ YETKILISI") & Durum)
            {
                Fiyat_Guncel.setVisibility(View.VISIBLE);
            } else
            {
                Fiyat_Guncel.setVisibility(View.GONE);
            }

            loading.dismiss();

            Belge_Adedi.setText(Decimal0.format(Datam.size()));

            // Runs only after the counts have been written, so the menu rows carry the fresh
            // BELGE_ADET values.
            new Menu_Listesi().execute("");
        }

        @Override
        protected String doInBackground(String... params) {

            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);

            Sorgulanacak.addProperty("Sorgu_Tipi", "30");
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Sorgulanacak);

            HttpTransportSE se = new HttpTransportSE(URL);

            try {
                se.call(SOAP_ACTION, envelope);
                SoapObject response = (SoapObject) envelope.getResponse();
                // Here the reply is read by position rather than by name: its second property,
                // then that property's first child holds the rows.
                SoapObject final_response = (SoapObject) response.getProperty(1);
                SoapObject DataSet = (SoapObject) final_response.getProperty(0);
                HashMap<String, String> datanum;
                // Cleared before filling, so the list holds only rows from this reply.
                Datam.clear();

                for (int i = 0; i < DataSet.getPropertyCount(); i++) {
                    datanum = new HashMap<String, String>();
                    SoapObject GetData = (SoapObject) DataSet.getProperty(i);

                    // Only the stock code is kept, in upper case, and it is not read again in this
                    // class.
                    datanum.put("STOK_KODU", GetData.getProperty("STOK_KODU").toString().toUpperCase());

                    // Every row overwrites the notification message, so the last row's value wins.
                    PARAMETRE.GELEN_MESAJ = GetData.getProperty("READ_MESAGE").toString();

                    Datam.add(datanum);
                }

                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu";

            } catch (Exception e) {
                // On failure the exception text replaces the status message. Datam keeps any rows
                // added before the error, and their number is what gets shown.
                PARAMETRE.SABIT_MESAJ = e.toString();
            }

            return null;
        }

    }

}
