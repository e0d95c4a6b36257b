/*
 * Runs the connection setup screen: it loads the stored server address from the local SQLite
 * database and offers three lists fetched over SOAP from that server, namely companies, workplaces
 * and user accounts. Double-tapping a row asks for confirmation and then either switches the
 * company or workplace or takes over the tapped account's authority, and a successful switch moves
 * on to MainActivity. The settings button's action depends on which list was opened last. It can
 * regenerate a security code, ask the server to create a database, or rewrite the local menu and
 * connection tables and then send the GSM code. All tasks share state through the static fields
 * below and the PARAMETRE object: Secilen_Button selects the settings action, and Secilen_Ref_Kodu
 * holds the key of the last tapped row.
 */
package com.example.egamobile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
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
 * The fields are static, so their values outlive one instance of the screen, and onCreate binds
 * the view references again each time the screen is created.
 */
public class Connect_Info extends AppCompatActivity {

    public static int Kayit_Adedi = 0;
    /**
     * Position of the last tapped row in the account list; User_Listem scrolls back to it after
     * reloading, for example after Send_MobileCode refreshes the list.
     */
    public static int Nerde_Kaldi = 0;
    private static ListView Listelerim;
    private static EditText Hesap_Adi;
    private static EditText Sunucu_IP;
    private static EditText Gsm_Kodu;
    /**
     * One progress dialog is shared by every task; each onPreExecute replaces the reference and
     * each onPostExecute dismisses whichever dialog is current at that moment.
     */
    private static ProgressDialog loading;
    /**
     * Shared parameter holder. Tasks read the server IP and user codes from it, and they write
     * result or error text to SABIT_MESAJ instead of returning it.
     */
    private static Parametreler PARAMETRE = new Parametreler();
    /**
     * Static handle to the local database, used by BaglantiBilgilerim on load and by SaveSetings
     * when settings are saved.
     */
    private static SQLiteDatabase DataBase = null;
    /**
     * Mode of the screen, compared by exact string: "HEPSİ" at start and after save, "FIRMA LISTE"
     * for companies, "HESAP BİLGİLERİ" for accounts, and the workplace value set by the button and
     * then by Firma_Listem.
     */
    private static String Secilen_Button = "HEPSİ";
    /**
     * Key of the last tapped row in whichever list is showing: a FIRMA_KODU in the company or
     * workplace list, a REF_KODU in the account list; empty until a row is tapped.
     */
    private static String Secilen_Ref_Kodu = "";
    public static ImageButton Button_Kontrol;
    public static ImageButton Button_Users;
    public static ImageButton Button_Geri;
    public static ImageButton Button_Gsm;
    public static ImageButton Button_Setings;
    public static TableRow Arama_Paneli;
    public static Button Button_Firma;
    public static Button Button_Isyeri;
    public static TextView Ega_Yazilim;
    public static TextView Version_Kodu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connect_info);
        Listelerim = findViewById(R.id.FirmaListem);
        // Because the handle is static, a handle left open by an earlier instance is closed before
        // it is reopened, so only one stays open.
        if (DataBase != null) DataBase.close();
        DataBase = openOrCreateDatabase("EGA_DATABASE", MODE_PRIVATE, null);
        Button_Kontrol = findViewById(R.id.Button_Kontrol);
        Button_Users = findViewById(R.id.Button_Users);
        Button_Geri = findViewById(R.id.Button_Geri);
        Button_Gsm = findViewById(R.id.Button_Gsm);
        Button_Setings = findViewById(R.id.Button_Setings);
        Arama_Paneli = findViewById(R.id.Arama_Paneli);
        Button_Firma = findViewById(R.id.Button_Firma);
        Button_Isyeri = findViewById(R.id.Button_Isyeri);
        Ega_Yazilim = findViewById(R.id.Ega_Yazilim);
        Version_Kodu = findViewById(R.id.Version_Kodu);
        Hesap_Adi = findViewById(R.id.Hesap_Adi);
        Sunucu_IP = findViewById(R.id.Sunucu_IP);
        Gsm_Kodu = findViewById(R.id.Gsm_Kodu);
        // The text fields start from PARAMETRE values; Sunucu_IP is overwritten again once
        // BaglantiBilgilerim has read the stored address.
        Ega_Yazilim.setText(PARAMETRE.SABIT_EGA_YAZILIM);
        Version_Kodu.setText(PARAMETRE.SABIT_VERSION_KODU);
        Gsm_Kodu.setText(PARAMETRE.SABIT_GSM_KODU);
        Sunucu_IP.setText(PARAMETRE.SABIT_SUNUCU_IP);
        // The GSM field can't be edited, so Send_Guvenlik always sends the value placed here from
        // PARAMETRE.
        Gsm_Kodu.setEnabled(false);
        // AllCaps turns typed letters into upper case, in line with User_Listem, which also
        // upper-cases the name it sends.
        Hesap_Adi.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        Hesap_Adi.setText("");
        Sunucu_IP.requestFocus();
        // Only an ADMIN account sees the search panel with the company and workplace buttons;
        // other accounts see it removed from the layout.
        if (PARAMETRE.USER_HESAP_YETKI.toString().equals("ADMIN")) {
            Arama_Paneli.setVisibility(View.VISIBLE);
        } else {
            Arama_Paneli.setVisibility(View.GONE);
        }
        ConnectivityManager Baglanti = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active; in that case the stored
        // server address is not loaded and Sunucu_IP keeps the PARAMETRE value.
        if (Baglanti.getActiveNetworkInfo() == null) {
            Toast.makeText(Connect_Info.this, "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();
        } else {
            BaglantiBilgilerim sendREQ = new BaglantiBilgilerim();
            sendREQ.execute("");
        }
        // This button only checks connectivity and shows a message when there is none; it does
        // nothing further when a network is active.
        Button_Kontrol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectivityManager Baglanti = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                if (Baglanti.getActiveNetworkInfo() == null) {
                    Toast.makeText(Connect_Info.this, "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Sends the GSM code to the server typed in Sunucu_IP; Send_Guvenlik then opens
        // MainActivity whatever the server answers.
        Button_Gsm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Send_Guvenlik sendREQ = new Send_Guvenlik();
                sendREQ.execute("");
            }
        });
        // Enables the settings button in company mode. The four task arguments are the query type
        // "2", the user's company code, the period code and the mode string that Firma_Listem
        // writes back into Secilen_Button.
        Button_Firma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Secilen_Button = "FIRMA LISTE";
                Button_Isyeri.setTextColor(Color.BLACK);
                Button_Firma.setTextColor(Color.WHITE);
                Button_Setings.setEnabled(true);
                Firma_Listem sendREQ = new Firma_Listem();
                sendREQ.execute("2", PARAMETRE.USER_FIRMA_KODU, PARAMETRE.USER_DONEM_KODU, "FIRMA LISTE");
            }
        });
        // Workplace mode disables the settings button, so settings can't be saved from the
        // workplace list; the query type sent is "3".
        Button_Isyeri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Secilen_Button = "ISYERI BİLGİLERİ";
                Button_Setings.setEnabled(false);
                Button_Isyeri.setTextColor(Color.WHITE);
                Button_Firma.setTextColor(Color.BLACK);
                Firma_Listem sendREQ = new Firma_Listem();
                sendREQ.execute("3", PARAMETRE.USER_FIRMA_KODU, PARAMETRE.USER_DONEM_KODU, "ISYERI LISTE");
            }
        });
        // The confirmation text depends on the current mode. Only the positive button starts a
        // task, and the task is picked by reading Secilen_Button when the user confirms.
        Button_Setings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Connect_Info.this);
                if (Secilen_Button.toString().equals("HESAP BİLGİLERİ")) {
                    alertDialog.setMessage("Güvenlik Kodunu Değiştirmek İstediğinizden Emin misiniz?");
                } else {
                    alertDialog.setMessage("Bilgileri Kaydetmek İstediğinizden Emin misiniz?");
                }
                alertDialog.setIcon(R.mipmap.ic_launcher);
                alertDialog.setPositiveButton("EVET", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // In account mode the tapped REF_KODU is required; with no row tapped yet
                        // Secilen_Ref_Kodu is empty and only a message is shown.
                        if (Secilen_Button.toString().equals("HESAP BİLGİLERİ")) {
                            if (Secilen_Ref_Kodu.equals("")) {
                                Toast.makeText(Connect_Info.this, "Seçim Yapmadınız", Toast.LENGTH_SHORT).show();
                            } else {
                                Send_MobileCode sendREQ = new Send_MobileCode();
                                sendREQ.execute("");
                            }
                        } else {
                            // The single & evaluates both comparisons. Only an ADMIN in company
                            // mode asks the server to create a database for the tapped company.
                            if (Secilen_Button.toString().equals("FIRMA LISTE") & PARAMETRE.USER_HESAP_YETKI.toString().equals("ADMIN")) {
                                Send_NewDataBase sendREQ = new Send_NewDataBase();
                                sendREQ.execute("");
                            } else {
                                SaveSetings sendREQ = new SaveSetings();
                                sendREQ.execute("");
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
        });
        // Account mode enables the settings button and loads the accounts filtered by the
        // Hesap_Adi field, or all accounts when it is empty.
        Button_Users.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Secilen_Button = "HESAP BİLGİLERİ";
                Button_Isyeri.setTextColor(Color.BLACK);
                Button_Firma.setTextColor(Color.BLACK);
                Button_Setings.setEnabled(true);
                Hesap_Adi.requestFocus();
                User_Listem sendREQ = new User_Listem();
                sendREQ.execute("");
            }
        });
        // Resets the mode before going back, because the static value would otherwise carry over
        // to the next time the screen opens.
        Button_Geri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Secilen_Button = "HEPSİ";
                startActivity(new Intent(Connect_Info.this, Ana_Menu.class));
                Connect_Info.this.finish();
            }
        });
    }

    /**
     * Reads the saved server address from CONNECT_DB off the UI thread and shows it in Sunucu_IP
     * once done.
     */
    public class BaglantiBilgilerim extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                Cursor Oku = DataBase.rawQuery("SELECT SUNUCU_IP,READ_DATABASE FROM CONNECT_DB ", null);
                // Every row overwrites the address, so the last row read wins; with no rows,
                // SABIT_SUNUCU_IP keeps its earlier value.
                while (Oku.moveToNext()) {
                    PARAMETRE.SABIT_SUNUCU_IP = (Oku.getString(Oku.getColumnIndex("SUNUCU_IP"))).toString();
                }
                Oku.close();
                return null;
            } catch (Exception e) {
                // A failure such as a missing table is only recorded in SABIT_MESAJ; onPostExecute
                // still shows whatever address PARAMETRE holds.
                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(final String RecMesaj) {
            Sunucu_IP.setText(PARAMETRE.SABIT_SUNUCU_IP);
        }
    }

    /**
     * Fetches the company or workplace list over SOAP, shows each row's code and name, and handles
     * a double tap on a row by offering a company or workplace switch.
     */
    public class Firma_Listem extends AsyncTask<String, String, String> {
        final String NAMESPACE = "http://www.mobileservice.example/";
        final String METHOD_NAME = "Read_FirmaBilgi";
        final String SOAP_ACTION = "http://www.mobileservice.example/" + METHOD_NAME;
        /**
         * Field initialisers run when the task is created on the UI thread, so the URL uses the
         * server IP held in PARAMETRE at that moment, not the text in Sunucu_IP.
         */
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";
        /**
         * Rows for the adapter; each map holds FIRMA_KODU and FIRMA_ADI, the keys the list layout
         * binds.
         */
        List<Map<String, String>> Datam = new ArrayList<Map<String, String>>();

        @Override
        protected String doInBackground(String... params) {
            // Overwrites the mode with the fourth argument, so in workplace mode Secilen_Button
            // ends up holding "ISYERI LISTE" rather than the button's value.
            Connect_Info.Secilen_Button = params[3].toString();
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            Sorgulanacak.addProperty("Sorgu_Tipi", (params[0]).toString());
            Sorgulanacak.addProperty("Firma_Kodu", (params[1]).toString());
            Sorgulanacak.addProperty("Donem_Kodu", (params[2]).toString());
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(Sorgulanacak);
            envelope.dotNet = true;
            HttpTransportSE spAT = new HttpTransportSE(URL);
            try {
                spAT.call(SOAP_ACTION, envelope);
                // The .NET DataSet reply is walked as response → diffgram → NewDataSet, where each
                // child of NewDataSet is one table row.
                SoapObject Dataelde = (SoapObject) envelope.getResponse();
                SoapObject Dataset1 = (SoapObject) Dataelde.getProperty("diffgram");
                SoapObject DataTip = (SoapObject) Dataset1.getProperty("NewDataSet");
                // Clearing before the loop means a failure part-way leaves only the rows added so
                // far, and those are still shown.
                Datam.clear();
                for (int i = 0; i < DataTip.getPropertyCount(); i++) {
                    Map<String, String> datanum = new HashMap<String, String>();
                    SoapObject GetData = (SoapObject) DataTip.getProperty(i);
                    datanum.put("FIRMA_KODU", (GetData.getProperty("FIRMA_KODU")).toString());
                    datanum.put("FIRMA_ADI", (GetData.getProperty("FIRMA_ADI")).toString());
                    Datam.add(datanum);
                }
                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu";

            } catch (Exception e) {
                // Errors are only stored in SABIT_MESAJ; onPostExecute does not show them, so a
                // failed call simply shows an empty or partial list.
                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            loading = new ProgressDialog(Connect_Info.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            // Set after show so the dialog can't be dismissed with the back button while the
            // request runs.
            loading.setCancelable(false);
            // The invoice reference in PARAMETRE is cleared before every request from this screen.
            PARAMETRE.FATURA_REF_KODU = "";
        }

        @Override
        protected void onPostExecute(final String RecMesaj) {
            loading.dismiss();
            // The toast is created and cancelled at once, so nothing is displayed.
            Toast.makeText(Connect_Info.this, "Mesaj Yok", Toast.LENGTH_SHORT).cancel();
            String[] from = new String[]{"FIRMA_KODU", "FIRMA_ADI"};
            int[] views = new int[]{R.id.Firma_Kodu, R.id.Firma_Adi};
            // SimpleAdapter pairs the from keys with the view ids by position: FIRMA_KODU fills
            // R.id.Firma_Kodu and FIRMA_ADI fills R.id.Firma_Adi.
            SimpleAdapter ADA = new SimpleAdapter(Connect_Info.this, Datam, R.layout.firma_liste_satir, from, views);
            Listelerim.setAdapter(ADA);
            {
                Listelerim.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    // Tap counter kept inside this listener instance, so each newly loaded list
                    // starts counting from zero.
                    int i = 0;

                    public void onItemClick(AdapterView<?> Arg0, View Arg1, int Arg2, long Arg3) {
                        HashMap<String, Object> DataOku;
                        DataOku = (HashMap<String, Object>) ADA.getItem(Arg2);
                        // Every tap records the row's code, even a single tap that never reaches
                        // the dialog; the settings button later uses it.
                        Connect_Info.Secilen_Ref_Kodu = DataOku.get("FIRMA_KODU").toString();
                        // A second tap within 250 ms counts as a double tap
                        i++;
                        final Handler handler = new Handler();
                        Runnable r = new Runnable() {
                            public void run() {
                                i = 0;
                            }
                        };
                        // First tap: schedule a reset after 250 ms. For example, a tap at 0 ms
                        // gives i = 1 and a reset at 250 ms; a second tap at 180 ms gives i = 2
                        // and opens the dialog, while a tap at 300 ms finds i reset and counts as
                        // a first tap again.
                        if (i == 1) {
                            handler.postDelayed(r, 250);
                        } else if (i == 2) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(Connect_Info.this);
                            // Secilen_Button already holds the mode written by doInBackground, so
                            // the message matches the list on screen.
                            alertDialog.setMessage(Secilen_Button.toString().equals("FIRMA LISTE") ? "Firma Değiştirmek İstediğinizden Emin misiniz?" : "İşyeri Değiştirmek İstediğinizden Emin misiniz?");
                            alertDialog.setIcon(R.mipmap.ic_launcher);
                            alertDialog.setPositiveButton("EVET", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // The mode is read again when the user confirms. Company mode
                                    // sends query type "20" and workplace mode sends "30", each
                                    // with the tapped code, the user's period and the user's
                                    // REF_KODU.
                                    if (Connect_Info.Secilen_Button.toString().equals("FIRMA LISTE")) {
                                        Firma_Degistirme sendREQ = new Firma_Degistirme();
                                        sendREQ.execute("20", DataOku.get("FIRMA_KODU").toString(), PARAMETRE.USER_DONEM_KODU, PARAMETRE.USER_REF_KODU.toString());
                                    } else {
                                        Firma_Degistirme sendREQ = new Firma_Degistirme();
                                        sendREQ.execute("30", DataOku.get("FIRMA_KODU").toString(), PARAMETRE.USER_DONEM_KODU, PARAMETRE.USER_REF_KODU.toString());
                                    }
                                }
                            });
                            alertDialog.setNegativeButton("HAYIR", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            alertDialog.show();
                            // Resetting here lets the next pair of taps open a new dialog.
                            i = 0;
                        }
                    }
                });
            }
        }
    }

    /**
     * Asks the server to switch the user to the chosen company or workplace. The reply is a single
     * value stored in SABIT_MESAJ, and a completed call moves on to MainActivity.
     */
    public class Firma_Degistirme extends AsyncTask<String, String, String> {
        final String NAMESPACE = "http://www.mobileservice.example/";
        final String METHOD_NAME = "Read_FirmaBilgi";
        final String SOAP_ACTION = "http://www.mobileservice.example/" + METHOD_NAME;
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";
        /**
         * Set only by transport or XML parse failures, and checked by onPostExecute to stay on
         * this screen.
         */
        String Hata = null;

        @Override
        protected String doInBackground(String... params) {
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            Sorgulanacak.addProperty("Sorgu_Tipi", (params[0]).toString());
            Sorgulanacak.addProperty("Firma_Kodu", (params[1]).toString());
            Sorgulanacak.addProperty("Donem_Kodu", (params[2]).toString());
            Sorgulanacak.addProperty("Kaynak_Ref", (params[3]).toString());
            // The parameters are the query type, the target code, the period, the user's REF_KODU
            // and the database name from PARAMETRE, in that order.
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(Sorgulanacak);
            envelope.dotNet = true;
            HttpTransportSE spAT = new HttpTransportSE(URL);
            try {
                spAT.call(SOAP_ACTION, envelope);
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                PARAMETRE.SABIT_MESAJ = response.toString();
            } catch (IOException | XmlPullParserException e) {
                PARAMETRE.SABIT_MESAJ = Hata = e.toString();
            } catch (Exception e) {
                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            return PARAMETRE.SABIT_MESAJ;
        }

        @Override
        protected void onPreExecute() {
            loading = new ProgressDialog(Connect_Info.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            loading.setCancelable(false);
            PARAMETRE.FATURA_REF_KODU = "";
        }

        @Override
        protected void onPostExecute(final String RecMesaj) {
            loading.dismiss();
            // A network or parse error is shown and the screen stays open, so the user can retry.
            if (Hata != null) {
                Toast.makeText(Connect_Info.this, Hata, Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(Connect_Info.this, "Mesaj Yok", Toast.LENGTH_SHORT).cancel();
            // The new activity starts before this one finishes, so the user lands on MainActivity
            // with this screen removed from the back stack.
            Connect_Info.this.startActivity(new Intent(Connect_Info.this, MainActivity.class));
            Connect_Info.this.finish();
        }
    }

    /**
     * Takes over the authority of the tapped account. The server's reply rows set
     * PARAMETRE.USER_REF_KODU, and a completed call opens MainActivity.
     */
    public class Hesap_Yetkilendirme extends AsyncTask<String, String, String> {
        final String NAMESPACE = "http://www.mobileservice.example/";
        final String METHOD_NAME = "Read_UserKont";
        final String SOAP_ACTION = "http://www.mobileservice.example/" + METHOD_NAME;
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";
        List<Map<String, String>> Datam = new ArrayList<Map<String, String>>();

        @Override
        protected String doInBackground(String... params) {
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            Sorgulanacak.addProperty("Sorgu_Tipi", (params[0]).toString());
            // Kaynak_Ref is the tapped row's REF_KODU and Hedef_Ref is the current user's
            // REF_KODU, as passed from the account list dialog.
            Sorgulanacak.addProperty("Kaynak_Ref", (params[1]).toString());
            Sorgulanacak.addProperty("Hedef_Ref", (params[2]).toString());
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(Sorgulanacak);
            envelope.dotNet = true;
            HttpTransportSE spAT = new HttpTransportSE(URL);
            try {
                spAT.call(SOAP_ACTION, envelope);
                SoapObject Dataelde = (SoapObject) envelope.getResponse();
                SoapObject Dataset1 = (SoapObject) Dataelde.getProperty("diffgram");
                SoapObject DataTip = (SoapObject) Dataset1.getProperty("NewDataSet");
                Datam.clear();
                // Each row overwrites USER_REF_KODU, so after several rows the last one wins; with
                // no rows the value stays unchanged.
                for (int i = 0; i < DataTip.getPropertyCount(); i++) {
                    Map<String, String> datanum = new HashMap<String, String>();
                    SoapObject GetData = (SoapObject) DataTip.getProperty(i);
                    PARAMETRE.USER_REF_KODU = (GetData.getProperty("REF_KODU")).toString();
                    Datam.add(datanum);
                }
                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu";

            } catch (IOException | XmlPullParserException e) {
                // Only transport and XML parse failures return a message, and a non-null result
                // keeps the user on this screen.
                PARAMETRE.SABIT_MESAJ = e.toString();
                return PARAMETRE.SABIT_MESAJ;
            } catch (Exception e) {
                // Any other exception returns null, which onPostExecute treats like success and
                // opens MainActivity.
                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            loading = new ProgressDialog(Connect_Info.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            loading.setCancelable(false);
            PARAMETRE.FATURA_REF_KODU = "";
        }

        @Override
        protected void onPostExecute(final String RecMesaj) {
            loading.dismiss();
            if (RecMesaj != null) {
                Toast.makeText(Connect_Info.this, RecMesaj, Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(Connect_Info.this, "Mesaj Yok", Toast.LENGTH_SHORT).cancel();
            Connect_Info.this.startActivity(new Intent(Connect_Info.this, MainActivity.class));
            Connect_Info.this.finish();
        }
    }

    /**
     * Loads the accounts matching the Hesap_Adi field and binds them to the list; a double tap on
     * an account offers to take over its authority.
     */
    public class User_Listem extends AsyncTask<String, String, String> {
        final String NAMESPACE = "http://www.mobileservice.example/";
        final String METHOD_NAME = "Read_UserKont";
        final String SOAP_ACTION = "http://www.mobileservice.example/" + METHOD_NAME;
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";
        List<Map<String, String>> Datam = new ArrayList<Map<String, String>>();

        @Override
        protected String doInBackground(String... params) {
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            Sorgulanacak.addProperty("Sorgu_Tipi", "2");
            // An empty field sends "HEPSİ" for every account; otherwise the text is upper-cased.
            // The field is read when the background work runs, not when the button is tapped.
            Sorgulanacak.addProperty("Hesap_Adi", (Hesap_Adi.getText().toString().equals("") ? "HEPSİ" : Hesap_Adi.getText().toString().toUpperCase()));
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(Sorgulanacak);
            envelope.dotNet = true;
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            try {
                androidHttpTransport.call(SOAP_ACTION, envelope);
                SoapObject Dataelde = (SoapObject) envelope.getResponse();
                SoapObject Dataset1 = (SoapObject) Dataelde.getProperty("diffgram");
                SoapObject DataTip = (SoapObject) Dataset1.getProperty("NewDataSet");
                Datam.clear();
                // Each row copies 18 named properties into a map, including REF_KODU, which the
                // tap handler reads back.
                for (int i = 0; i < DataTip.getPropertyCount(); i++) {
                    Map<String, String> datanum = new HashMap<String, String>();
                    SoapObject GetData = (SoapObject) DataTip.getProperty(i);
                    datanum.put("REF_KODU", (GetData.getProperty("REF_KODU")).toString());
                    datanum.put("HESAP_KODU", (GetData.getProperty("HESAP_KODU")).toString());
                    datanum.put("ENTEGRE_KODU", (GetData.getProperty("ENTEGRE_KODU")).toString());
                    datanum.put("HESAP_ADI", (GetData.getProperty("HESAP_ADI")).toString());
                    datanum.put("FIRMA_KODU", (GetData.getProperty("FIRMA_KODU")).toString());
                    datanum.put("DONEM_KODU", (GetData.getProperty("DONEM_KODU")).toString());
                    datanum.put("ISYERI_KODU", (GetData.getProperty("ISYERI_KODU")).toString());
                    datanum.put("DEPO_KODU", (GetData.getProperty("DEPO_KODU")).toString());
                    datanum.put("YETKI_ALANI", (GetData.getProperty("YETKI_ALANI")).toString());
                    datanum.put("USER_NAME", (GetData.getProperty("USER_NAME")).toString());
                    datanum.put("USER_PASS", (GetData.getProperty("USER_PASS")).toString());
                    datanum.put("GUVENLIK_KODU", (GetData.getProperty("GUVENLIK_KODU")).toString());
                    datanum.put("VERSION_KODU", (GetData.getProperty("VERSION_KODU")).toString());
                    datanum.put("HESAP_YETKI", (GetData.getProperty("HESAP_YETKI")).toString());
                    datanum.put("DEFAULT_BIRIM", (GetData.getProperty("DEFAULT_BIRIM")).toString());
                    datanum.put("SQL_STOK", (GetData.getProperty("SQL_STOK")).toString());
                    datanum.put("SQL_CARI", (GetData.getProperty("SQL_CARI")).toString());
                    datanum.put("SQL_GEN", (GetData.getProperty("SQL_GEN")).toString());
                    Datam.add(datanum);
                }
                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu";

            } catch (Exception e) {
                // On failure the list shows whatever rows were added before the exception; the
                // message itself is not displayed.
                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            loading = new ProgressDialog(Connect_Info.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            loading.setCancelable(false);
            PARAMETRE.FATURA_REF_KODU = "";
        }

        @Override
        protected void onPostExecute(final String RecMesaj) {
            loading.dismiss();
            Toast.makeText(Connect_Info.this, "Mesaj Yok", Toast.LENGTH_SHORT).cancel();
            String[] from = new String[]{"HESAP_KODU", "ENTEGRE_KODU", "HESAP_ADI", "YETKI_ALANI", "FIRMA_KODU", "DONEM_KODU", "ISYERI_KODU", "DEPO_KODU", "USER_NAME", "USER_PASS", "GUVENLIK_KODU", "VERSION_KODU", "HESAP_YETKI", "DEFAULT_BIRIM", "SQL_STOK", "SQL_CARI", "SQL_GEN", "REF_KODU"};
            // The adapter pairs the from keys with these ids by position, for example
            // GUVENLIK_KODU fills R.id.Mobile_Kodu; REF_KODU has no view but remains in each row
            // map.
            int[] views = new int[]{R.id.Hesap_Kodu, R.id.Entegre_Kodu, R.id.Hesap_Adi, R.id.Yetki_Alani, R.id.Firma_Kodu, R.id.Donem_Kodu, R.id.Isyeri_Kodu, R.id.Depo_Kodu, R.id.User_Name, R.id.User_Pass, R.id.Mobile_Kodu, R.id.Version_Kodu, R.id.Hesap_Yetki};
            SimpleAdapter ADA = new SimpleAdapter(Connect_Info.this, Datam, R.layout.read_user_satir, from, views);
            Listelerim.setAdapter(ADA);
            // Restores the scroll position of the last tapped row, which matters after
            // Send_MobileCode reloads this list.
            Listelerim.setSelection(Nerde_Kaldi);
            {
                Listelerim.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    int i = 0;

                    public void onItemClick(AdapterView<?> Arg0, View Arg1, int Arg2, long Arg3) {
                        HashMap<String, Object> DataOku;
                        DataOku = (HashMap<String, Object>) ADA.getItem(Arg2);
                        Connect_Info.Secilen_Ref_Kodu = DataOku.get("REF_KODU").toString();
                        // Stores the position so the next reload of this list returns to the same
                        // row.
                        Connect_Info.Nerde_Kaldi = Arg2;
                        // A second tap within 250 ms counts as a double tap
                        i++;
                        final Handler handler = new Handler();
                        Runnable r = new Runnable() {
                            public void run() {
                                i = 0;
                            }
                        };
                        if (i == 1) {
                            handler.postDelayed(r, 250);
                        } else if (i == 2) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(Connect_Info.this);
                            alertDialog.setMessage("Hesap Yetkisini Almak İstediğinizden Emin misiniz?");
                            alertDialog.setIcon(R.mipmap.ic_launcher);
                            alertDialog.setPositiveButton("EVET", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Hesap_Yetkilendirme sendREQ = new Hesap_Yetkilendirme();
                                    // Query type "3", the tapped account's REF_KODU, then the
                                    // current user's REF_KODU, matching Kaynak_Ref and Hedef_Ref
                                    // in Hesap_Yetkilendirme.
                                    sendREQ.execute("3", DataOku.get("REF_KODU").toString(), PARAMETRE.USER_REF_KODU.toString());
                                }
                            });
                            alertDialog.setNegativeButton("HAYIR", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            alertDialog.show();
                            // Resetting here lets the next pair of taps open a new dialog.
                            i = 0;
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends the GSM code to the typed server, then adopts that server address and moves to
     * MainActivity whatever the reply is.
     */
    public class Send_Guvenlik extends AsyncTask<String, String, String> {
        final String NAMESPACE = "http://www.mobileservice.example/";
        final String METHOD_NAME = "Send_MobileCode";
        final String SOAP_ACTION = "http://www.mobileservice.example/" + METHOD_NAME;
        /**
         * Unlike the list tasks, the URL comes from the Sunucu_IP text when the task is created,
         * so an address the user has just typed is used before it is saved into PARAMETRE.
         */
        final String URL = "http://" + Sunucu_IP.getText().toString() + "/Service.asmx";

        @Override
        protected String doInBackground(String... params) {
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            Sorgulanacak.addProperty("Gsm_Kodu", Gsm_Kodu.getText().toString());
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(Sorgulanacak);
            envelope.dotNet = true;
            HttpTransportSE spAT = new HttpTransportSE(URL);
            try {
                spAT.call(SOAP_ACTION, envelope);
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                PARAMETRE.SABIT_MESAJ = response.toString();
            } catch (Exception e) {
                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            // Returns the server reply or the exception text; onPostExecute shows it from
            // PARAMETRE either way.
            return PARAMETRE.SABIT_MESAJ;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(final String RecMesaj) {
            // The typed address becomes the shared server address only after this call, so later
            // list tasks use it.
            PARAMETRE.SABIT_SUNUCU_IP = Sunucu_IP.getText().toString();
            Connect_Info.this.startActivity(new Intent(Connect_Info.this, MainActivity.class));
            Connect_Info.this.finish();
            // The application context outlives this finished activity, so the message can still be
            // shown after finish.
            Toast.makeText(Connect_Info.this.getApplicationContext(), PARAMETRE.SABIT_MESAJ, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the server to regenerate the security code of the account in Secilen_Ref_Kodu, then
     * reloads the account list so the new code appears.
     */
    public class Send_MobileCode extends AsyncTask<String, String, String> {
        final String NAMESPACE = "http://www.mobileservice.example/";
        final String METHOD_NAME = "Edit_MobileCode";
        final String SOAP_ACTION = "http://www.mobileservice.example/" + METHOD_NAME;
        final String URL = "http://" + Sunucu_IP.getText().toString() + "/Service.asmx";

        @Override
        protected String doInBackground(String... params) {
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            // Sends whatever key was tapped last; the settings button only starts this task in
            // account mode and when the key is not empty.
            Sorgulanacak.addProperty("Ref_Kodu", Secilen_Ref_Kodu.toString());
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(Sorgulanacak);
            envelope.dotNet = true;
            HttpTransportSE spAT = new HttpTransportSE(URL);
            try {
                spAT.call(SOAP_ACTION, envelope);
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                PARAMETRE.SABIT_MESAJ = response.toString();
            } catch (Exception e) {
                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            return PARAMETRE.SABIT_MESAJ;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(final String RecMesaj) {
            // User_Listem ignores its arguments, so it runs without any; the reload keeps the
            // position saved in Nerde_Kaldi.
            User_Listem sendREQ = new User_Listem();
            sendREQ.execute();
            Toast.makeText(Connect_Info.this.getApplicationContext(), PARAMETRE.SABIT_MESAJ, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks the server to create a database for the tapped company and shows its reply or the error
     * text.
     */
    public class Send_NewDataBase extends AsyncTask<String, String, String> {
        final String NAMESPACE = "http://www.mobileservice.example/";
        final String METHOD_NAME = "Create_Database";
        final String SOAP_ACTION = "http://www.mobileservice.example/" + METHOD_NAME;
        final String URL = "http://" + Sunucu_IP.getText().toString() + "/Service.asmx";

        @Override
        protected String doInBackground(String... params) {
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            // Secilen_Ref_Kodu holds a FIRMA_KODU here, because the settings button starts this
            // task only in company mode.
            Sorgulanacak.addProperty("Firma_Kodu", Secilen_Ref_Kodu.toString());
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(Sorgulanacak);
            envelope.dotNet = true;
            HttpTransportSE spAT = new HttpTransportSE(URL);
            try {
                spAT.call(SOAP_ACTION, envelope);
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                PARAMETRE.SABIT_MESAJ = response.toString();
            } catch (Exception e) {
                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            return PARAMETRE.SABIT_MESAJ;
        }

        @Override
        protected void onPreExecute() {
            loading = new ProgressDialog(Connect_Info.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            loading.setCancelable(false);
            PARAMETRE.FATURA_REF_KODU = "";
        }

        @Override
        protected void onPostExecute(final String RecMesaj) {
            loading.dismiss();
            Toast.makeText(Connect_Info.this.getApplicationContext(), PARAMETRE.SABIT_MESAJ, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rewrites the local menu and connection tables, then chains Send_GSM by starting
     * Send_Guvenlik, which moves to MainActivity.
     */
    public class SaveSetings extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            try {
                // Both tables are emptied first so that exactly one set of menu rows and one
                // connection row remain afterwards.
                DataBase.execSQL("DELETE FROM EGA_MENU");
                DataBase.execSQL("DELETE FROM CONNECT_DB");
                // Fourteen menu rows are inserted. SIRA_NO restarts for each YETKI_ALANI: 1 to 8
                // for DEPO YETKILISI, 1 to 5 for SATIŞ YETKILISI and 1 for TAHSILAT USER.
                DataBase.execSQL("INSERT INTO EGA_MENU(BOLUM_ADI,BASLIK_ADI,KISA_NOT,SIRA_NO,DURUMU,YETKI_ALANI) VALUES('ANA MENU','DEPO ÇIKIŞ FİŞİ','Tüm Depo Çıkış İşlemleri için Kullanılır. (Depo Çıkışı)','1','0','DEPO YETKILISI')");
                DataBase.execSQL("INSERT INTO EGA_MENU(BOLUM_ADI,BASLIK_ADI,KISA_NOT,SIRA_NO,DURUMU,YETKI_ALANI) VALUES('ANA MENU','DEPO GİRİŞ FİŞİ','Tüm Depo Giriş İşlemleri için Kullanılır. (Depo Girişi)','2','0','DEPO YETKILISI')");
                DataBase.execSQL("INSERT INTO EGA_MENU(BOLUM_ADI,BASLIK_ADI,KISA_NOT,SIRA_NO,DURUMU,YETKI_ALANI) VALUES('ANA MENU','DEPO SAYIM FİŞİ','Depo Sayımları için Kullanılır. (Depo Sayımı)','3','0','DEPO YETKILISI')");
                DataBase.execSQL("INSERT INTO EGA_MENU(BOLUM_ADI,BASLIK_ADI,KISA_NOT,SIRA_NO,DURUMU,YETKI_ALANI) VALUES('ANA MENU','İADE GİRİŞİ FİŞİ','İade Girişler için Kullanılır. (Depo İade Girişi)','4','0','DEPO YETKILISI')");
                DataBase.execSQL("INSERT INTO EGA_MENU(BOLUM_ADI,BASLIK_ADI,KISA_NOT,SIRA_NO,DURUMU,YETKI_ALANI) VALUES('ANA MENU','TOPLU TAŞIMA LİSTESİ','Ürün Sevkiyatı için Kullanılır. (Toplu Taşıma)','5','0','DEPO YETKILISI')");
                DataBase.execSQL("INSERT INTO EGA_MENU(BOLUM_ADI,BASLIK_ADI,KISA_NOT,SIRA_NO,DURUMU,YETKI_ALANI) VALUES('ANA MENU','FATURA BİRLEŞTİRME','Fatura Birleştirmek için Kullanılır. (İşleyiş Kolaylığı)','6','0','DEPO YETKILISI')");
                DataBase.execSQL("INSERT INTO EGA_MENU(BOLUM_ADI,BASLIK_ADI,KISA_NOT,SIRA_NO,DURUMU,YETKI_ALANI) VALUES('ANA MENU','DEPOLAR ARASI TRANSFER','Depolar Arası Stok Transferleri. (Virman)','7','0','DEPO YETKILISI')");
                DataBase.execSQL("INSERT INTO EGA_MENU(BOLUM_ADI,BASLIK_ADI,KISA_NOT,SIRA_NO,DURUMU,YETKI_ALANI) VALUES('ANA MENU','STOK BAKİYE KONTROLLÜ','Depo da Stok Kontrollü (İşleyiş Kolaylığı)','8','0','DEPO YETKILISI')");
                DataBase.execSQL("INSERT INTO EGA_MENU(BOLUM_ADI,BASLIK_ADI,KISA_NOT,SIRA_NO,DURUMU,YETKI_ALANI) VALUES('ANA MENU','SATIŞ ve FİNANS','Sipariş Girişleri, Tahsilat Girişleri ve Raporlama İçermektedir.','1','0','SATIŞ YETKILISI')");
                DataBase.execSQL("INSERT INTO EGA_MENU(BOLUM_ADI,BASLIK_ADI,KISA_NOT,SIRA_NO,DURUMU,YETKI_ALANI) VALUES('ANA MENU','SATIŞ RAPORLARI','Stok,Fatura ve Sipariş Bazlı Raporlar İçermektedir.','2','0','SATIŞ YETKILISI')");
                DataBase.execSQL("INSERT INTO EGA_MENU(BOLUM_ADI,BASLIK_ADI,KISA_NOT,SIRA_NO,DURUMU,YETKI_ALANI) VALUES('ANA MENU','STOK YÖNETİMİ','Stok ile ilgili Raporlama İçermektedir.','3','0','SATIŞ YETKILISI')");
                DataBase.execSQL("INSERT INTO EGA_MENU(BOLUM_ADI,BASLIK_ADI,KISA_NOT,SIRA_NO,DURUMU,YETKI_ALANI) VALUES('ANA MENU','TAHSİLAT RAPORU','Tahsilat Hareketleri Raporu (Rapor).','4','0','SATIŞ YETKILISI')");
                DataBase.execSQL("INSERT INTO EGA_MENU(BOLUM_ADI,BASLIK_ADI,KISA_NOT,SIRA_NO,DURUMU,YETKI_ALANI) VALUES('ANA MENU','GÜN SONU İŞLEMLERİ','Kasa Çıkışları Banka Havalele İşlemleri ve Kontrol.','5','0','SATIŞ YETKILISI')");
                DataBase.execSQL("INSERT INTO EGA_MENU(BOLUM_ADI,BASLIK_ADI,KISA_NOT,SIRA_NO,DURUMU,YETKI_ALANI) VALUES('ANA MENU','TAHSİLAT PANELİ','Pratik Bir Şekilde Tahsilat Giriş ve Çıkış.','1','0','TAHSILAT USER')");
                // Bound arguments carry the typed server address and the database name from
                // PARAMETRE, while the user fields are stored as empty strings; BaglantiBilgilerim
                // later reads SUNUCU_IP back from this row.
                DataBase.execSQL("INSERT INTO CONNECT_DB(SUNUCU_IP,USER_NAME,USER_PASS,HESAP_KODU,HESAP_ADI,READ_DATABASE) VALUES(?,'','','','',?)", new Object[]{Sunucu_IP.getText().toString(), PARAMETRE.SABIT_SEND_DATABASE});
                PARAMETRE.SABIT_MESAJ = "Bağlantı Bilgileri Yüklendi.";
            } catch (Exception e) {
                // The statements run without an enclosing transaction, so a failure part-way
                // leaves the statements already run in effect and the exception text in
                // SABIT_MESAJ.
                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // The mode is reset before the save, so a later settings tap starts again in the
            // default save mode.
            Secilen_Button = "HEPSİ";
        }

        @Override
        protected void onPostExecute(final String RecMesaj) {
            // Runs after the save whether or not it succeeded. Send_Guvenlik overwrites
            // SABIT_MESAJ, so the message shown is the GSM reply rather than the save result.
            Send_Guvenlik sendREQ = new Send_Guvenlik();
            sendREQ.execute("");
        }
    }
}
