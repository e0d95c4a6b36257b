/*
 * Runs the login screen. It opens the local SQLite database, loads saved connection settings, and
 * then checks the user against a SOAP web service. Control passes through a chain of AsyncTasks:
 * BaglantiBilgilerim fills the form at startup, and the login button starts Hesap_Kontrol. A
 * successful Hesap_Kontrol starts Firma_Kontrol, and a successful Firma_Kontrol starts
 * Version_Guncelleme, which opens one of two menu screens. The tasks share results through fields
 * reached via PARAMETRE rather than through return values, and SABIT_MESAJ is the status text each
 * step tests before it goes on.
 */
package com.example.egamobile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class MainActivity extends AppCompatActivity {

    /**
     * Created anew by each Hesap_Kontrol run in onPreExecute and dismissed in its onPostExecute,
     * so only one login request is expected at a time.
     */
    private static ProgressDialog loading;
    /**
     * Opened in onCreate and used by every task. BaglantiBilgilerim reads it, creates the tables
     * on a first install, and Hesap_Kontrol writes the logged-in account back to it.
     */
    private static SQLiteDatabase DataBase=null;
    private static Parametreler PARAMETRE=new Parametreler();
    /**
     * Counts login attempts for the life of the process because it is static. Each Hesap_Kontrol
     * start adds one, and it goes back to 0 only when Version_Guncelleme opens a menu.
     */
    private static int Deneme_Adedi=0;
    /**
     * Public static view references are assigned in onCreate and read by the inner tasks, so they
     * point at the views of the most recently created instance.
     */
    public static ImageButton Button_Setings,Button_Giris,Button_Kapat;
    public static TextView Hesap_Kodu, Hesap_Adi,Ega_Yazilim,Version_Kodu,Firma_Adi,Firma_Kodu;
    public static EditText User_Name, User_Pass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The database must be open before BaglantiBilgilerim runs below, because its background
        // read relies on this handle.
        DataBase=openOrCreateDatabase("EGA_DATABASE",MODE_PRIVATE,null);

        User_Name = (EditText) findViewById(R.id.User_Name);
        User_Pass = (EditText) findViewById(R.id.User_Pass);

        Hesap_Kodu = (TextView) findViewById(R.id.Hesap_Kodu);
        Hesap_Adi = (TextView) findViewById(R.id.Hesap_Adi);
        Button_Setings = (ImageButton) findViewById(R.id.Button_Setings);
        Button_Kapat = (ImageButton) findViewById(R.id.Button_Kapat);
        Button_Giris = (ImageButton) findViewById(R.id.Button_Giris);
        Ega_Yazilim = (TextView) findViewById(R.id.Ega_Yazilim);
        Version_Kodu = (TextView) findViewById(R.id.Version_Kodu);
        Firma_Adi = (TextView) findViewById(R.id.Firma_Adi);
        Firma_Kodu = (TextView) findViewById(R.id.Firma_Kodu);

        // The footer labels come from Parametreler values. Firma_Kodu shows USER_FIRMA_KODU as it
        // stands before any login has filled it.
        Ega_Yazilim.setText(Parametreler.SABIT_EGA_YAZILIM.toString());
        Version_Kodu.setText("Version " + Parametreler.SABIT_VERSION_KODU.toString());
        Firma_Adi.setText(Parametreler.SABIT_FIRMA_ADI.toString());
        Firma_Kodu.setText(Parametreler.USER_FIRMA_KODU.toString());
        // The uppercased device id is stored in SABIT_GSM_KODU, and Hesap_Kontrol later sends it
        // to the service as Gsm_Kodu.
        Parametreler.SABIT_GSM_KODU = Settings.System.getString(MainActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID).toUpperCase();

        final ConnectivityManager Baglanti = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // With no active network only a toast appears. BaglantiBilgilerim, which reads only the
        // local database, is skipped too, so the account labels and user name are not filled in on
        // this start.
        if ((Baglanti.getActiveNetworkInfo() == null)) {
            Toast toast = Toast.makeText(MainActivity.this, "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT);
            toast.show();
        } else {
            BaglantiBilgilerim Baglan = new BaglantiBilgilerim();
            Baglan.execute("");
        }

        // The settings button asks for confirmation first. On EVET it opens Connect_Info and
        // finishes this screen, and on HAYIR it only closes the dialog.
        Button_Setings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
                alertDialog.setMessage("Bu Uygulama Çok Riskli. Yinede Giriş Yapmak İstediğinizden Emin misiniz?");
                alertDialog.setIcon(R.mipmap.ic_launcher);
                alertDialog.setPositiveButton("EVET", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        startActivity(new Intent(getApplicationContext(), Connect_Info.class));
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

        // Closes the activity only after the user confirms with EVET.
        Button_Kapat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(MainActivity.this);
                alertDialog.setMessage("Kapatmak İstediğinizden Emin misiniz?");
                alertDialog.setIcon(R.mipmap.ic_launcher);
                alertDialog.setPositiveButton("EVET", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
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

        Button_Giris.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty password stops here with a toast. Any other text starts the login
                // chain, and an empty user name is still sent as it is.
                if (User_Pass.getText().toString().equals("")) {
                    Toast toast = Toast.makeText(getApplication(), "Şifre Boş Bırakılamaz!", Toast.LENGTH_SHORT);
                    toast.show();
                } else {
                    Hesap_Kontrol F_Kon = new Hesap_Kontrol();
                    F_Kon.execute("");
                }
            }
        });

        // Tapping the password field when it already holds text also starts a login, the same as
        // the login button.
        User_Pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (User_Pass.getText().toString().equals("")) {
                    Toast toast = Toast.makeText(getApplication(), "Şifre Boş Bırakılamaz!", Toast.LENGTH_SHORT);
                    toast.cancel();
                } else {
                    Hesap_Kontrol F_Kon = new Hesap_Kontrol();
                    F_Kon.execute("");
                }
            }
        });

    }

    /**
     * Sends the user name, password, device id and SABIT_SEND_DATABASE to Read_UserKont and copies
     * the returned row into the PARAMETRE user fields. A success result goes on to Firma_Kontrol;
     * otherwise the failure text is shown with the attempt count.
     */
    public class Hesap_Kontrol extends AsyncTask<String, String, String> {

        final String NAMESPACE = "http://www.mobilservis.example/";
        final String METHOD_NAME = "Read_UserKont";
        /**
         * The field is set when the task object is created, so the server address is fixed from
         * SABIT_SUNUCU_IP at the moment the button is pressed.
         */
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP.toString() + "/Service.asmx";
        final String SOAP_ACTION = "http://www.mobilservis.example/Read_UserKont";

        protected void onPreExecute() {// Başlangıçta ekranı hazırlıyoruz...

            loading = new ProgressDialog(MainActivity.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            loading.setCancelable(false);

            // The user name field is hidden for attempts 1 through 4. From the fifth attempt on
            // (Deneme_Adedi reaching 5) it is shown and focused, so another name can be typed.
            Deneme_Adedi=Deneme_Adedi+1;
            if (Deneme_Adedi >= 5) {
                User_Name.setVisibility(View.VISIBLE);
                User_Name.requestFocus();
            } else {
                User_Name.setVisibility(View.GONE);
            }

        }
        protected  void onPostExecute(String RecMesaj){
            loading.dismiss();
            // Success is decided only by the text doInBackground left in SABIT_MESAJ, because the
            // method itself always returns null.
            if (PARAMETRE.SABIT_MESAJ.toString().equals("Hoş Geldiniz...")) {
                Toast toast = Toast.makeText(MainActivity.this, PARAMETRE.SABIT_MESAJ.toString(), Toast.LENGTH_SHORT);
                toast.cancel();
                if (PARAMETRE.SABIT_MESAJ.toString().equals("Hoş Geldiniz...")) {
                    // The server address is switched to YENI_SUNUCU before Firma_Kontrol is built,
                    // so Firma_Kontrol's URL field, and Version_Guncelleme's after it, use the
                    // server the login reply named.
                    PARAMETRE.SABIT_SUNUCU_IP=PARAMETRE.USER_YENI_SUNUCU;
                    // The UPDATE has no WHERE clause, so it rewrites every row of CONNECT_DB with
                    // the logged-in account and new server. BaglantiBilgilerim then reads these
                    // values on the next start.
                    DataBase.execSQL("UPDATE CONNECT_DB SET HESAP_KODU = ?,HESAP_ADI = ?, USER_NAME = ?,SUNUCU_IP = ?", new Object[]{PARAMETRE.USER_HESAP_KODU.toString(), PARAMETRE.USER_HESAP_ADI.toString(), PARAMETRE.USER_USER_NAME.toString(), PARAMETRE.USER_YENI_SUNUCU.toString()});
                    Firma_Kontrol F_Kon = new Firma_Kontrol();
                    F_Kon.execute("");
                }
            } else {
                // On failure the attempt number is added to the message, e.g. "Giriş Bilgileriniz
                // Hatalı 3" on the third try.
                Toast toast = Toast.makeText(MainActivity.this, PARAMETRE.SABIT_MESAJ+" "+Integer.toString(Deneme_Adedi), Toast.LENGTH_SHORT);
                toast.show();
            }
        }
        protected String doInBackground(String... params) {// Java Webservisten Verlilerin çekileceği alan
            // Field names such as Sorgu_Tipi and Send_DataBase must match the parameters of the
            // service method, because .NET services match them by name.
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            Sorgulanacak.addProperty("Sorgu_Tipi", "1");
            Sorgulanacak.addProperty("User_Name",User_Name.getText().toString());
            Sorgulanacak.addProperty("User_Pass",User_Pass.getText().toString());
            Sorgulanacak.addProperty("Gsm_Kodu",PARAMETRE.SABIT_GSM_KODU.toString());
            Sorgulanacak.addProperty("Send_DataBase",PARAMETRE.SABIT_SEND_DATABASE.toString());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);//Veriyi hazırlığı
            // dotNet mode makes ksoap2 build and read the envelope the way an ASMX service
            // expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Sorgulanacak);

            HttpTransportSE MobileControl = new HttpTransportSE(URL);// Send the SOAP Message

            try {
                MobileControl.call(SOAP_ACTION, envelope);
                SoapObject response = (SoapObject) envelope.getResponse();// Web servisten gelen verinin tutuluduğu değişi tanml

                // The reply is a .NET DataSet. Its rows sit under diffgram, then NewDataSet, and
                // each child is one table row.
                response = (SoapObject) response.getProperty("diffgram");
                SoapObject DataSet2 = (SoapObject) response.getProperty("NewDataSet");
                // Each row overwrites the same fields, so with several rows the last one wins.
                // With zero rows nothing is copied, yet the success text below is still set.
                for (int i = 0; i < DataSet2.getPropertyCount(); i++) {
                    SoapObject Getirlecek_Tablo = (SoapObject) DataSet2.getProperty(i);//Gelen veriyi Getirlecek_Tablo Değişkenine aktar
                    PARAMETRE.USER_REF_KODU=Getirlecek_Tablo.getProperty("REF_KODU").toString();
                    PARAMETRE.SABIT_BU_GUN= Getirlecek_Tablo.getProperty("BU_GUN").toString();
                    PARAMETRE.USER_USER_NAME=Getirlecek_Tablo.getProperty("USER_NAME").toString();
                    PARAMETRE.USER_USER_PASS=Getirlecek_Tablo.getProperty("USER_PASS").toString();
                    PARAMETRE.USER_HESAP_KODU=Getirlecek_Tablo.getProperty("HESAP_KODU").toString();
                    PARAMETRE.USER_HESAP_ADI=Getirlecek_Tablo.getProperty("HESAP_ADI").toString();
                    PARAMETRE.USER_ISYERI_KODU=Getirlecek_Tablo.getProperty("ISYERI_KODU").toString();
                    PARAMETRE.USER_FIRMA_KODU=Getirlecek_Tablo.getProperty("FIRMA_KODU").toString();
                    PARAMETRE.USER_VADE_GUN=Getirlecek_Tablo.getProperty("VADE_GUN").toString();
                    PARAMETRE.USER_KAYIT_TARIH = Getirlecek_Tablo.getProperty("KAYIT_TARIH").toString();
                    PARAMETRE.USER_DEVIR_TARIH = Getirlecek_Tablo.getProperty("DEVIR_TARIH").toString();
                    PARAMETRE.USER_YETKI_ALANI = Getirlecek_Tablo.getProperty("YETKI_ALANI").toString();
                    PARAMETRE.USER_MUHASEBE_KODU = Getirlecek_Tablo.getProperty("MUHASEBE_KODU").toString();
                    PARAMETRE.USER_GUVENLIK_KODU = Getirlecek_Tablo.getProperty("GUVENLIK_KODU").toString();
                    PARAMETRE.USER_SQL_STOK= Getirlecek_Tablo.getProperty("SQL_STOK").toString();
                    PARAMETRE.USER_SQL_CARI= Getirlecek_Tablo.getProperty("SQL_CARI").toString();
                    PARAMETRE.USER_SQL_GEN= Getirlecek_Tablo.getProperty("SQL_GEN").toString();
                    PARAMETRE.USER_DEFAULT_FIRMA= Getirlecek_Tablo.getProperty("DEFAULT_FIRMA").toString();
                    PARAMETRE.USER_FIS_AKTARIM= Getirlecek_Tablo.getProperty("FIS_AKTARIM").toString();
                    PARAMETRE.USER_DEPO_KODU= Getirlecek_Tablo.getProperty("DEPO_KODU").toString();
                    PARAMETRE.USER_HESAP_YETKI= Getirlecek_Tablo.getProperty("HESAP_YETKI").toString();
                    PARAMETRE.USER_SATIS_TUTARI= Getirlecek_Tablo.getProperty("SATIS_TUTARI").toString();
                    PARAMETRE.USER_DEFAULT_BIRIM= Getirlecek_Tablo.getProperty("DEFAULT_BIRIM").toString();
                    PARAMETRE.USER_YENI_SUNUCU= Getirlecek_Tablo.getProperty("YENI_SUNUCU").toString();
                    PARAMETRE.USER_VERSION_KODU= Getirlecek_Tablo.getProperty("VERSION_KODU").toString();
                    PARAMETRE.GUNCEL_VERSION_KODU= Getirlecek_Tablo.getProperty("GUNCEL_VERSION").toString();
                    PARAMETRE.GELEN_MESAJ =  Getirlecek_Tablo.getProperty("READ_MESAGE").toString();
                }
                PARAMETRE.SABIT_MESAJ = "Hoş Geldiniz...";
            } catch (Exception exception) {
                PARAMETRE.SABIT_MESAJ ="Giriş Bilgileriniz Hatalı";
            }
            return null;
        }
    }

    /**
     * Reads the company record for USER_FIRMA_KODU and USER_DONEM_KODU from Read_FirmaBilgi,
     * stores its code and name in PARAMETRE, and starts Version_Guncelleme only when that
     * succeeds.
     */
    public class Firma_Kontrol extends AsyncTask<String, String, String> { //Giriş Yapmadan Önce Firma Sorgulanıyor.

        final String NAMESPACE = "http://www.mobilservis.example/";
        final String METHOD_NAME = "Read_FirmaBilgi";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP.toString() + "/Service.asmx";
        final String SOAP_ACTION = "http://www.mobilservis.example/Read_FirmaBilgi";

        protected void onPreExecute() {
        }

        protected void onPostExecute(String RecMesaj) {
            Toast toast = Toast.makeText(MainActivity.this, PARAMETRE.SABIT_MESAJ.toString(), Toast.LENGTH_SHORT);
            // On failure the toast is shown and the chain stops, leaving the user on the login
            // screen with the attempt counter unchanged.
            if (!PARAMETRE.SABIT_MESAJ.toString().equals("Hoş Geldiniz...")) {
                toast.show();
                return;
            }
            toast.cancel();
            Version_Guncelleme Version_Kontorlet= new Version_Guncelleme();
            // Passes query type "1", the app's version code and the account reference from the
            // login reply. These arrive in Version_Guncelleme as params[0..2].
            Version_Kontorlet.execute("1",PARAMETRE.SABIT_VERSION_KODU,PARAMETRE.USER_REF_KODU);
        }

        protected String doInBackground(String... params) {// Java Webservisten Verlilerin çekileceği alan
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            Sorgulanacak.addProperty("Sorgu_Tipi", "1");
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu", PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Send_DataBase",PARAMETRE.SABIT_SEND_DATABASE.toString());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);//Veriyi hazırlığı
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Sorgulanacak);

            HttpTransportSE MobileControl = new HttpTransportSE(URL);// Send the SOAP Message

            try {
                MobileControl.call(SOAP_ACTION, envelope);
                SoapObject response = (SoapObject) envelope.getResponse();// Web servisten gelen verinin tutuluduğu değişi tanml

                response = (SoapObject) response.getProperty("diffgram");
                SoapObject DataSet2 = (SoapObject) response.getProperty("NewDataSet");
                for (int i = 0; i < DataSet2.getPropertyCount(); i++) {
                    SoapObject Getirlecek_Tablo = (SoapObject) DataSet2.getProperty(i);
                    // As in Hesap_Kontrol, the last row returned sets the company code and name.
                    PARAMETRE.SABIT_FIRMA_KODU= Getirlecek_Tablo.getProperty("FIRMA_KODU").toString();
                    PARAMETRE.SABIT_FIRMA_ADI= Getirlecek_Tablo.getProperty("FIRMA_ADI").toString();
                }
                PARAMETRE.SABIT_MESAJ = "Hoş Geldiniz...";
            } catch (Exception exception) {
                PARAMETRE.SABIT_MESAJ ="Giriş Bilgileriniz Hatalı";
            }
            return null;
        }
    }

    /**
     * Reports the app version for the account to Send_Version, then opens the menu screen that
     * matches the user's permission area.
     */
    public class Version_Guncelleme extends AsyncTask<String, String, String> {

        final String NAMESPACE = "http://www.mobilservis.example/";
        final String METHOD_NAME = "Send_Version";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";
        final String SOAP_ACTION = "http://www.mobilservis.example/Send_Version";

        protected void onPreExecute() {
        }

        /**
         * Navigation does not depend on RecMesaj. The menu opens whether the version call
         * succeeded or stored an exception text.
         */
        protected void onPostExecute(String RecMesaj) {
            // Only the exact value "TAHSILAT USER" goes to Tahsilat_Panel_Menu; any other
            // YETKI_ALANI, including an empty one, goes to Ana_Menu.
            if (PARAMETRE.USER_YETKI_ALANI.toString().equals("TAHSILAT USER")) {
                Deneme_Adedi=0;
                startActivity(new Intent(getApplicationContext(),Tahsilat_Panel_Menu.class));
                finish();
            } else {
                Deneme_Adedi=0;
                startActivity(new Intent(getApplicationContext(),Ana_Menu.class));
                finish();
            }
        }

        protected String doInBackground(String... params) {// Java Webservisten Verlilerin çekileceği alan
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            Sorgulanacak.addProperty("Sorgu_Tipi", params[0].toString());
            Sorgulanacak.addProperty("Version_Kodu", params[1].toString());
            Sorgulanacak.addProperty("Hesap_Ref", params[2].toString());
            Sorgulanacak.addProperty("Send_DataBase",PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);//Veriyi hazırlığı
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE MobileControl = new HttpTransportSE(URL);// Send the SOAP Message
            try {
                MobileControl.call(SOAP_ACTION, envelope);
                // The service returns a single simple value, not a DataSet, so the reply is cast
                // to SoapPrimitive.
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();// Web servisten gelen verinin tutuluduğu değişi tanml
                PARAMETRE.SABIT_MESAJ = response.toString();
            } catch (Exception exception) {
                PARAMETRE.SABIT_MESAJ=exception.toString();
            }
            return PARAMETRE.SABIT_MESAJ;
        }
    }

    /**
     * Loads the saved server address and account from CONNECT_DB into PARAMETRE and the form. If
     * the read fails it treats the app as newly installed and sends the user to Connect_Info.
     */
    public class BaglantiBilgilerim extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
        }

        protected void onPostExecute(String RecMesaj) {
            // The check relies on SABIT_MESAJ already holding some other value. "YENI KURULUM" is
            // set only by the catch in doInBackground below.
            if (PARAMETRE.SABIT_MESAJ.toString().equals("YENI KURULUM")) {
                // Both tables are created only on this path, after the read failed. Connect_Info
                // is then expected to fill CONNECT_DB before the next login.
                DataBase.execSQL("CREATE TABLE IF NOT EXISTS CONNECT_DB(KAYIT_REF INTEGER PRIMARY KEY AUTOINCREMENT,SUNUCU_IP TEXT,HESAP_KODU TEXT,HESAP_ADI TEXT,USER_NAME TEXT,USER_PASS TEXT,READ_DATABASE);");
                DataBase.execSQL("CREATE TABLE IF NOT EXISTS EGA_MENU(KAYIT_REF INTEGER PRIMARY KEY AUTOINCREMENT,BOLUM_ADI TEXT,BASLIK_ADI TEXT,KISA_NOT TEXT,SIRA_NO TEXT,DURUMU TEXT,BELGE_ADET TEXT,YETKI_ALANI TEXT);");
                startActivity(new Intent(MainActivity.this, Connect_Info.class));
                finish();
            }else {
                Hesap_Kodu.setText(PARAMETRE.USER_HESAP_KODU.toString());
                Hesap_Adi.setText(PARAMETRE.USER_HESAP_ADI.toString());
                User_Name.setText(PARAMETRE.USER_USER_NAME.toString());
                // When no user name is saved, the field is shown so it can be typed. Otherwise it
                // stays hidden and the saved name is sent.
                if (PARAMETRE.USER_USER_NAME.toString().equals("")) {
                    User_Name.setVisibility(View.VISIBLE);
                } else {
                    User_Name.setVisibility(View.GONE);
                }
            }
            // Focus goes to whichever field the user has to fill first. This also runs after
            // finish() on the new-install path.
            if (User_Name.getText().toString().equals("")) {
                User_Name.requestFocus();
            } else {
                User_Pass.requestFocus();
            }
        }

        protected String doInBackground(String... params) {// Kayıtlı bağlantı bilgileri yerel veritabanından okunuyor
            try {
                // On a first install CONNECT_DB does not exist yet, so this query throws and the
                // catch marks a new setup.
                Cursor Oku=DataBase.rawQuery("SELECT SUNUCU_IP,READ_DATABASE,HESAP_KODU,HESAP_ADI,USER_NAME FROM CONNECT_DB ",null);
                // Each row overwrites the same fields, so the last row wins. An empty table leaves
                // the earlier values and does not count as a new setup.
                while (Oku.moveToNext()) {
                    // If a column holds NULL, getString returns null and toString throws. The
                    // catch then also treats the app as a new setup.
                    PARAMETRE.SABIT_SUNUCU_IP=Oku.getString(Oku.getColumnIndex("SUNUCU_IP")).toString();
                    PARAMETRE.USER_HESAP_KODU=Oku.getString(Oku.getColumnIndex("HESAP_KODU")).toString();
                    PARAMETRE.USER_HESAP_ADI=Oku.getString(Oku.getColumnIndex("HESAP_ADI")).toString();
                    PARAMETRE.USER_USER_NAME=Oku.getString(Oku.getColumnIndex("USER_NAME")).toString();
                }
                Oku.close();
            } catch (Exception E) { PARAMETRE.SABIT_MESAJ ="YENI KURULUM"; }
            return null;
        }
    }

}
