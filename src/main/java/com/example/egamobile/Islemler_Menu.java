/*
 * Shows the current customer account's details, taken from PARAMETRE, and links to the statement,
 * invoice, order and collection screens. The GSM, mail and limit buttons each ask for confirmation
 * and then run a new Hesap_Guncelleme task, which sends the edited text and CARI_HESAP_REF to the
 * SOAP service's Send_CariBilgi and toasts the reply. Hesap_Listem calls Read_CariHesaplar, fills
 * the list with account rows and sums their balances into debit and credit totals. Clicking a row
 * copies that row's fields back into PARAMETRE. Both tasks share the static progress dialog and
 * write PARAMETRE.SABIT_MESAJ, and both expect onCreate to have bound the views first, because
 * their UI-thread steps touch them.
 */
package com.example.egamobile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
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

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Islemler_Menu extends AppCompatActivity {

    private static ListView Listelerim;

    private static ImageButton Button_Kapat,Button_Anamenu,Button_Mail,Button_Gsm,Button_Limit;

    private static ArrayAdapter<String> RutAdapter;

    private static Button Button_Extre,Button_Siparis,Button_Tahsilat,Button_Faturalar;

    private static EditText Hesap_Limit,Risk_Limiti,Hesap_Mail,Hesap_Gsm,Hesap_Tel;

    private static TextView Hesap_Kodu,Musteri_Kodu,Musteri_Adi,Musteri_Adresi,Musteri_Tarihi,Musteri_Sehir,Musteri_Semt, Vergi_Da,Vergi_No, Borc_Bakiye,Alacak_Bakiye;

    private static TextView Bas_TarihT,Bit_TarihT;

    private static Spinner RutListesi;

    private static TableRow LimitPanel;

    /**
     * One dialog shared by both tasks; each onPreExecute replaces it with a new instance, and the
     * matching onPostExecute dismisses whichever one is current.
     */
    private static ProgressDialog loading;

    /**
     * Source of every account, user and server value this screen shows or sends, and the place
     * where a clicked list row's values are written back.
     */
    private static Parametreler PARAMETRE=new Parametreler();

    private static Context context;

    private static ConnectivityManager Baglanti;

    /**
     * Whole-number format for the risk limit. It uses the default locale's symbols, so 12500.7
     * shows as 12,501 or as 12.501 depending on the grouping separator.
     */
    private static DecimalFormat Decimal0 = new DecimalFormat("#,##0");

    /**
     * Two-decimal format for balances and totals. For example, 150.5 becomes 150.50 with the
     * default locale's separators.
     */
    private static DecimalFormat Decimal2 = new DecimalFormat("#,##0.00");

    /**
     * Running totals filled by Hesap_Listem on its worker thread and read in its onPostExecute.
     * AsyncTask runs onPostExecute only after doInBackground has returned, so the reads see the
     * finished sums.
     */
    private static float BorcBakiye=0,AlacakBakiye=0;


    List<String> RutData;

    /**
     * Returning true consumes the back key, so this screen can be left only through its buttons.
     * Every other key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            //geri tuşu aktif etmeyecek
            return true;
        } else {
            //diğer tuşlar çalışacak
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.islemler_menu);

        Listelerim=(ListView) findViewById(R.id.Listem);

        Button_Kapat=(ImageButton) findViewById(R.id.Button_Kapat);
        Button_Anamenu=(ImageButton) findViewById(R.id.Button_Anamenu);
        Button_Gsm=(ImageButton) findViewById(R.id.Button_Gsm);
        Button_Mail=(ImageButton) findViewById(R.id.Button_Mail);
        Button_Limit=(ImageButton) findViewById(R.id.Button_Limit);

        Button_Tahsilat=(Button) findViewById(R.id.Button_Tahsilat);
        Button_Faturalar=(Button) findViewById(R.id.Button_Faturalar);
        Button_Siparis=(Button) findViewById(R.id.Button_Siparis);
        Button_Extre=(Button) findViewById(R.id.Button_Extre);

        LimitPanel=(TableRow)findViewById(R.id.LimitPanel);

        Hesap_Gsm=(EditText) findViewById(R.id.Hesap_Gsm);
        Hesap_Tel=(EditText) findViewById(R.id.Hesap_Tel);
        Hesap_Mail=(EditText)findViewById(R.id.Hesap_Mail);
        Risk_Limiti=(EditText) findViewById(R.id.Risk_Limiti);
        Hesap_Limit=(EditText) findViewById(R.id.Hesap_Limit);

        Hesap_Kodu=(TextView) findViewById(R.id.Hesap_Kodu);
        Musteri_Kodu=(TextView) findViewById(R.id.Musteri_Kodu);
        Musteri_Adi=(TextView) findViewById(R.id.Hesap_Adi);
        Musteri_Tarihi=(TextView) findViewById(R.id.Hesap_Tarihi);
        Musteri_Adresi=(TextView) findViewById(R.id.Hesap_Adresi);
        Vergi_Da=(TextView) findViewById(R.id.Vergi_Da);
        Vergi_No=(TextView) findViewById(R.id.Vergi_No);
        Musteri_Semt=(TextView) findViewById(R.id.Hesap_Semt);
        Musteri_Sehir=(TextView) findViewById(R.id.Hesap_Sehir);
        Borc_Bakiye=(TextView)findViewById(R.id.Borc_Bakiye);
        Alacak_Bakiye=(TextView)findViewById(R.id.Alacak_Bakiye);

        // Only users whose permission is exactly "ADMIN" see the row that holds the limit field
        // and its button. For everyone else the row is GONE and takes no space.
        if(PARAMETRE.USER_HESAP_YETKI.equals("ADMIN")){
            LimitPanel.setVisibility(View.VISIBLE);
        }else{
            LimitPanel.setVisibility(View.GONE);
        }

        // Keeps the keyboard closed on entry, because the screen opens onto editable fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        Hesap_Kodu.setText(PARAMETRE.USER_HESAP_KODU);
        Musteri_Kodu.setText(PARAMETRE.CARI_HESAP_KODU);
        Musteri_Adi.setText(PARAMETRE.CARI_HESAP_ADI);
        Musteri_Adresi.setText(PARAMETRE.CARI_HESAP_ADRESI);
        Musteri_Tarihi.setText(PARAMETRE.CARI_HESAP_TARIHI);
        Vergi_Da.setText(PARAMETRE.CARI_VERGI_DA);
        Vergi_No.setText(PARAMETRE.CARI_VERGI_NO);
        Musteri_Semt.setText(PARAMETRE.CARI_HESAP_SEMT);
        Musteri_Sehir.setText(PARAMETRE.CARI_HESAP_SEHIR);
        // The GSM value was upper-cased when the list was read, so ksoap2's "anyType{}" marker for
        // an empty element arrives here as "ANYTYPE{}". It is stripped so the field shows blank.
        Hesap_Gsm.setText(PARAMETRE.CARI_HESAP_GSM.replace("ANYTYPE{}",""));
        // Mail is stored without upper-casing, so the marker keeps its original case here.
        Hesap_Mail.setText(PARAMETRE.CARI_HESAP_MAIL.replace("anyType{}",""));
        // The risk limit is only displayed. Edits go through Hesap_Limit and the LIMIT request
        // instead.
        Risk_Limiti.setEnabled(false);
        // CARI_RISK_LIMIT must parse as a float; otherwise parseFloat throws here and onCreate
        // does not finish. For example, "12500.7" shows as 12,501.
        Risk_Limiti.setText(Decimal0.format(Float.parseFloat(PARAMETRE.CARI_RISK_LIMIT.toString())));
        // These are shown as stored, without formatting. A Hesap_Listem run clears them and then
        // writes its own formatted totals.
        Borc_Bakiye.setText(PARAMETRE.CARI_BORC_BAKIYE);
        Alacak_Bakiye.setText(PARAMETRE.CARI_ALACAK_BAKIYE);

        // The check here only warns. Each network-dependent button checks again at click time,
        // because connectivity can change while the screen is open.
        Baglanti=(ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if(Baglanti.getActiveNetworkInfo()==null){
            Toast.makeText(getApplication(),"İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();
        }



        Button_Kapat.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                // BIZIM POPUP WINDOW A BAGLANDIGIMIZ ALAN

                AlertDialog.Builder alertDialog=new AlertDialog.Builder(Islemler_Menu.this);

                alertDialog.setMessage("Müşteri Ziyareti Bittirmek İstediğinizden Emin Misiniz?");

                alertDialog.setIcon(R.mipmap.ic_launcher);

                alertDialog.setPositiveButton("EVET",new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int which) {

                        // Ends the visit and goes back to the account info screen without a
                        // connectivity check. finish() removes this screen so it cannot be
                        // returned to.
                        startActivity(new Intent(getApplicationContext(), CariHesapBilgi_Menu.class));

                        finish();

                    }

                });

                alertDialog.setNegativeButton("HAYIR",new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();

                    }

                });

                alertDialog.show();

            }

        });


        Button_Gsm.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                // BIZIM POPUP WINDOW A BAGLANDIGIMIZ ALAN

                AlertDialog.Builder alertDialog=new AlertDialog.Builder(Islemler_Menu.this);

                alertDialog.setMessage("Müşteri Gsm No Değiştirmek İstediğinizden Emin Misiniz?");

                alertDialog.setIcon(R.mipmap.ic_launcher);

                alertDialog.setPositiveButton("EVET",new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int which) {

                        // Connectivity is checked after the user confirms, so no task is started
                        // while offline.
                        if(Baglanti.getActiveNetworkInfo()==null){

                            Toast.makeText(getApplication(),"İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();


                        }else {

                            // A new task is created for every request, because an AsyncTask
                            // instance can be executed only once.
                            Islemler_Menu.Hesap_Guncelleme DataSync=new Islemler_Menu.Hesap_Guncelleme();

                            // The argument order is request type, new value and account reference,
                            // which matches Degerler[0], [1] and [2] in Hesap_Guncelleme. The
                            // phone number is sent exactly as typed.
                            DataSync.execute("GSM",Hesap_Gsm.getText().toString(),PARAMETRE.CARI_HESAP_REF);

                        }

                    }

                });

                alertDialog.setNegativeButton("HAYIR",new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();

                    }

                });

                alertDialog.show();

            }

        });


        Button_Mail.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                // BIZIM POPUP WINDOW A BAGLANDIGIMIZ ALAN

                AlertDialog.Builder alertDialog=new AlertDialog.Builder(Islemler_Menu.this);

                alertDialog.setMessage("Müşteri Mail Adresi Değiştirmek İstediğinizden Emin Misiniz?");

                alertDialog.setIcon(R.mipmap.ic_launcher);

                alertDialog.setPositiveButton("EVET",new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int which) {

                        if(Baglanti.getActiveNetworkInfo()==null){

                            Toast.makeText(getApplication(),"İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();


                        }else {

                            Islemler_Menu.Hesap_Guncelleme DataSync=new Islemler_Menu.Hesap_Guncelleme();

                            // Same three-argument request as the GSM button, with type "MAIL" and
                            // the mail field's text.
                            DataSync.execute("MAIL",Hesap_Mail.getText().toString(),PARAMETRE.CARI_HESAP_REF);

                        }

                    }

                });

                alertDialog.setNegativeButton("HAYIR",new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();

                    }

                });

                alertDialog.show();

            }

        });

        Button_Limit.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                // BIZIM POPUP WINDOW A BAGLANDIGIMIZ ALAN

                AlertDialog.Builder alertDialog=new AlertDialog.Builder(Islemler_Menu.this);

                alertDialog.setMessage("Müşteri Limiti Değiştirmek İstediğinizden Emin Misiniz?");

                alertDialog.setIcon(R.mipmap.ic_launcher);

                alertDialog.setPositiveButton("EVET",new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int which) {

                        if(Baglanti.getActiveNetworkInfo()==null){

                            Toast.makeText(getApplication(),"İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();

                        }else {

                            Islemler_Menu.Hesap_Guncelleme DataSync=new Islemler_Menu.Hesap_Guncelleme();

                            // The limit is sent as the raw field text. The formatted read-only
                            // Risk_Limiti is neither read nor updated here.
                            DataSync.execute("LIMIT",Hesap_Limit.getText().toString(),PARAMETRE.CARI_HESAP_REF);

                        }

                    }

                });

                alertDialog.setNegativeButton("HAYIR",new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();

                    }

                });

                alertDialog.show();

            }

        });




        Button_Anamenu.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                // BIZIM POPUP WINDOW A BAGLANDIGIMIZ ALAN

                AlertDialog.Builder alertDialog=new AlertDialog.Builder(Islemler_Menu.this);

                alertDialog.setMessage("Müşteri Ziyareti Bittirmek İstediğinizden Emin misiniz?");

                alertDialog.setIcon(R.mipmap.ic_launcher);

                alertDialog.setPositiveButton("EVET",new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int which) {


                        // Unlike the close button, going to the main menu requires an active
                        // network.
                        if(Baglanti.getActiveNetworkInfo()==null){

                            Toast.makeText(Islemler_Menu.this,"İnternet Bağlantınız Yok", Toast.LENGTH_SHORT).show();

                        }else{

                            startActivity(new Intent(getApplicationContext(), Ana_Menu.class));

                            finish();

                        }

                    }

                });

                alertDialog.setNegativeButton("HAYIR",new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int which) {

                        dialog.cancel();

                    }

                });

                alertDialog.show();

            }

        });


        Button_Extre.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                if(Baglanti.getActiveNetworkInfo()==null){

                    Toast.makeText(Islemler_Menu.this,"İnternet Bağlantınız Yok", Toast.LENGTH_SHORT).show();

                }else{

                    // The statement screen is opened only when a network is available, and this
                    // screen is finished so that back navigation skips it.
                    startActivity(new Intent(getApplicationContext(),Hesap_Extresi_Menu.class));

                    finish();

                }

            }

        });


        Button_Faturalar.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                if(Baglanti.getActiveNetworkInfo()==null){

                    Toast.makeText(Islemler_Menu.this,"İnternet Bağlantınız Yok", Toast.LENGTH_SHORT).show();

                }else{

                    startActivity(new Intent(getApplicationContext(),Fatura_Liste_Menu.class));

                    finish();

                }

            }

        });


        Button_Siparis.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                // Opens the order screen with no connectivity check.
                startActivity(new Intent(getApplicationContext(), Siparis_Ana_Menu.class));

                finish();

            }

        });


        Button_Tahsilat.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                if(Baglanti.getActiveNetworkInfo()==null){

                    Toast.makeText(getApplication(),"İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();


                }else{

                    // Collections are allowed only while the user's current firm code equals their
                    // default firm. Any other firm gets a toast that names its code, and
                    // navigation does not happen.
                    if(PARAMETRE.USER_FIRMA_KODU.toString().equals(PARAMETRE.USER_DEFAULT_FIRMA)){


                        startActivity(new Intent(getApplicationContext(), Tahsilat_Girisi_Menu.class));

                        finish();

                    }else{

                        Toast.makeText(Islemler_Menu.this,PARAMETRE.USER_FIRMA_KODU.toString()+" Nolu Firma Kapalı İşlem Yapılamaz! ", Toast.LENGTH_SHORT).show();

                    }

                }

            }

        });

    }


    /**
     * Loads a list of customer accounts from the service into Datam on a worker thread, then binds
     * it to the ListView and shows the debit and credit totals. execute needs at least five string
     * arguments.
     */
    public class Hesap_Listem extends AsyncTask<String,String,String> {

        final  String NAMESPACE="http://www.soapservis.example/";

        final  String METHOD_NAME="Read_CariHesaplar";

        final  String SOAP_ACTION="http://www.soapservis.example/Read_CariHesaplar";

        /**
         * The URL is built when the task object is constructed, so a change to SABIT_SUNUCU_IP
         * after that does not affect this instance.
         */
        final  String URL="http://"+PARAMETRE.SABIT_SUNUCU_IP+"/Service.asmx";

        /**
         * One map per account row, built in doInBackground and read by the adapter in
         * onPostExecute.
         */
        List<Map<String,String>>Datam=new ArrayList<Map<String, String>>();

        @Override

        protected void onPreExecute() {

            loading=new ProgressDialog(Islemler_Menu.this);

            loading.setMessage("Lütfen Bekleyiniz...");

            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            loading.show();

            // Set after show() so that the back key cannot dismiss the spinner while the request
            // runs.
            loading.setCancelable(false);
            // Totals and their labels are reset before the request starts, so a failed call leaves
            // blank labels rather than old sums.
            BorcBakiye=0;
            AlacakBakiye=0;
            Borc_Bakiye.setText("");
            Alacak_Bakiye.setText("");
        }

        @Override

        protected void onPostExecute(String RecMesaj) {

            loading.dismiss();

            Toast.makeText(Islemler_Menu.this,"Mesaj Yok", Toast.LENGTH_SHORT).cancel();

            // SimpleAdapter pairs keys and view ids by position, so only the first seven keys,
            // HESAP_KODU through ALACAK_BAKIYE, fill a row. The remaining fields still sit in each
            // map for the click handler.
            String[] from={"HESAP_KODU", "HESAP_TARIHI", "HESAP_ADI", "HESAP_ADRESI", "HESAP_SEHIR","BORC_BAKIYE","ALACAK_BAKIYE","HESAP_SEMT", "HESAP_GSM", "HESAP_MAIL", "RISK_LIMIT","BAKIYE", "HESAP_REF"};

            int[] views={R.id.Hesap_Kodu, R.id.Hesap_Tarih, R.id.Musteri_Adi, R.id.Musteri_Adresi, R.id.Sehir_Adi, R.id.Borc_Bakiye, R.id.Alacak_Bakiye};

            // Declared final so the click listener below can fetch the clicked row's map.
            final SimpleAdapter ADA=new SimpleAdapter(Islemler_Menu.this,Datam,R.layout.carihesaplarim_satir,from,views);

            Listelerim.setAdapter(ADA);

            Listelerim.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override

                public void onItemClick(AdapterView<?> Arg0, View Arg1, int Arg2, long Arg3) {

                    // Each row was built as a HashMap of strings. The cast to
                    // HashMap<String,Object> works because generic types are erased at runtime,
                    // and every value is still read back with toString().
                    HashMap<String,Object> DataOku=(HashMap<String,Object>) ADA.getItem(Arg2);

                    // Copies the clicked account into PARAMETRE for the screens that read it
                    // later. The debit and credit balance fields are not set here; only BAKIYE is
                    // stored.
                    PARAMETRE.CARI_HESAP_REF=DataOku.get("HESAP_REF").toString();

                    PARAMETRE.CARI_HESAP_KODU=DataOku.get("HESAP_KODU").toString();

                    PARAMETRE.CARI_HESAP_ADI=DataOku.get("HESAP_ADI").toString();

                    PARAMETRE.CARI_HESAP_TARIHI=DataOku.get("HESAP_TARIHI").toString();

                    PARAMETRE.CARI_HESAP_ADRESI=DataOku.get("HESAP_ADRESI").toString();

                    PARAMETRE.CARI_HESAP_SEMT=DataOku.get("HESAP_SEMT").toString();

                    PARAMETRE.CARI_HESAP_SEHIR=DataOku.get("HESAP_SEHIR").toString();

                    PARAMETRE.CARI_VERGI_DA=DataOku.get("VERGI_DA").toString();

                    PARAMETRE.CARI_VERGI_NO=DataOku.get("VERGI_NO").toString();

                    PARAMETRE.CARI_HESAP_GSM=DataOku.get("HESAP_GSM").toString();

                    PARAMETRE.CARI_HESAP_MAIL=DataOku.get("HESAP_MAIL").toString();

                    PARAMETRE.CARI_BAKIYE=DataOku.get("BAKIYE").toString();


                    PARAMETRE.CARI_RISK_LIMIT=DataOku.get("RISK_LIMIT").toString();


                }

            });
            // Runs after doInBackground, so the totals are final here. On failure they keep the
            // zeros set before or during the call.
            Borc_Bakiye.setText(Decimal2.format(BorcBakiye));
            Alacak_Bakiye.setText(Decimal2.format(AlacakBakiye));
        }



        @Override

        protected String doInBackground(String... params) {

            // Index 4 is stored into a PARAMETRE value. This happens before the try block, so
            // fewer than five arguments throws on the worker thread.
            PARAMETRE.SABIT_RENK_SEC=params[4].toString();

            //servis bölümü basliyor

            SoapObject Sorgulanacak=new SoapObject(NAMESPACE, METHOD_NAME);

            // The first arguments become request properties, and the user's firm, period and
            // account codes are added from PARAMETRE.
            Sorgulanacak.addProperty("Sorgu_Tipi",params[0].toString());

            Sorgulanacak.addProperty("Firma_Kodu",PARAMETRE.USER_FIRMA_KODU);

            Sorgulanacak.addProperty("Donem_Kodu",PARAMETRE.USER_DONEM_KODU);

            Sorgulanacak.addProperty("Hesap_Kodu",PARAMETRE.USER_HESAP_KODU);

            Sorgulanacak.addProperty("Aranan_Kisi",params[1].toString());

            Sorgulanacak.addProperty("Rut_Kodu",params[2].toString());

            Sorgulanacak.addProperty("Rut_Kodu",params[3].toString());

            Sorgulanacak.addProperty("Send_DataBase",PARAMETRE.SABIT_SEND_DATABASE);



            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            // Makes ksoap2 encode the request the way an ASP.NET .asmx service expects.
            envelope.dotNet = true;

            envelope.setOutputSoapObject(Sorgulanacak);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

            try{

                androidHttpTransport.call(SOAP_ACTION,envelope);

                SoapObject DataOku=(SoapObject)envelope.getResponse();

                // The service returns a .NET DataSet, so the rows sit under diffgram and then
                // NewDataSet. Each child there is one account record.
                SoapObject DataTip=(SoapObject)DataOku.getProperty("diffgram");

                DataTip=(SoapObject)DataTip.getProperty("NewDataSet");

                // Clearing here means a repeated run replaces the rows instead of appending. A
                // failure partway through the loop leaves the rows read so far.
                Datam.clear();
                BorcBakiye=0;
                AlacakBakiye=0;

                for(int i=0;i<DataTip.getPropertyCount();i++) {

                    Map<String, String> datanum = new HashMap<String, String>();

                    SoapObject GetData = (SoapObject) DataTip.getProperty(i);

                    datanum.put("HESAP_REF",GetData.getProperty("HESAP_REF").toString());

                    datanum.put("HESAP_KODU",GetData.getProperty("HESAP_KODU").toString().toUpperCase());

                    datanum.put("HESAP_TARIHI",GetData.getProperty("HESAP_TARIHI").toString());

                    datanum.put("HESAP_ADI",GetData.getProperty("HESAP_ADI").toString().toUpperCase());

                    datanum.put("HESAP_ADRESI",GetData.getProperty("HESAP_ADRESI").toString().toUpperCase());


                    datanum.put("HESAP_SEMT",GetData.getProperty("HESAP_SEMT").toString().toUpperCase());

                    datanum.put("HESAP_SEHIR",GetData.getProperty("HESAP_SEHIR").toString().toUpperCase());

                    datanum.put("VERGI_DA",GetData.getProperty("VERGI_DA").toString().toUpperCase());

                    datanum.put("VERGI_NO",GetData.getProperty("VERGI_NO").toString().toUpperCase());

                    datanum.put("HESAP_GSM",GetData.getProperty("HESAP_GSM").toString().toUpperCase());

                    datanum.put("HESAP_MAIL",GetData.getProperty("HESAP_MAIL").toString());

                    datanum.put("BAKIYE",GetData.getProperty("BAKIYE").toString().toUpperCase());

                    datanum.put("RISK_LIMIT",GetData.getProperty("RISK_LIMIT").toString().toUpperCase());

                    // A balance that starts with "-" is treated as credit and anything else as
                    // debit. For example, "-150.5" adds 150.5 to AlacakBakiye and gives BORC 0.00
                    // and ALACAK 150.50, while "200" adds 200 to BorcBakiye. An empty balance
                    // makes substring throw, which ends the loop through the outer catch.
                    String aksi=GetData.getProperty("BAKIYE").toString();

                    boolean negatif=aksi.substring(0, 1).equals("-");

                    if(negatif){

                        try{
                            // replaceAll removes every minus sign, not only the first. Only this
                            // total is guarded; the unguarded parse of the same value for the row
                            // below sends a bad balance to the outer catch.
                            AlacakBakiye=AlacakBakiye+Float.parseFloat(GetData.getProperty("BAKIYE").toString().replaceAll("-",""));

                        }catch (Exception ex){

                            // okunamayan bakiye toplama eklenmez

                        }

                        datanum.put("BORC_BAKIYE", Decimal2.format(Float.parseFloat("0.00")));

                        datanum.put("ALACAK_BAKIYE", Decimal2.format(Float.parseFloat(GetData.getProperty("BAKIYE").toString().replaceAll("-",""))));


                    }else{

                        try{

                            BorcBakiye=BorcBakiye+Float.parseFloat(GetData.getProperty("BAKIYE").toString());

                        }catch (Exception ex){

                            // okunamayan bakiye toplama eklenmez

                        }



                        // The debit cell shows the balance, and the credit cell is a formatted
                        // zero.
                        datanum.put("BORC_BAKIYE",Decimal2.format(Float.parseFloat(GetData.getProperty("BAKIYE").toString())));

                        datanum.put("ALACAK_BAKIYE",Decimal2.format(Float.parseFloat("0.00")));

                    }



                    Datam.add(datanum);

                }

                // The success message is set only after every row is parsed. This onPostExecute
                // does not show it.
                PARAMETRE.SABIT_MESAJ="Bilgiler Okundu";

            }catch (Exception ex){

                // Any failure, whether network, cast, missing property or number parse, is stored
                // as the exception's text.
                PARAMETRE.SABIT_MESAJ=ex.toString();

            }

            return null;

        }



    }



    /**
     * Sends a single account field update, with a type such as GSM, MAIL or LIMIT, the new text
     * and the account reference. It then shows the service's reply, or the error text, as a toast.
     */
    public class Hesap_Guncelleme extends AsyncTask<String,String,String>{

        final  String NAMESPACE="http://www.soapservis.example/";

        final  String METHOD_NAME="Send_CariBilgi";

        final  String SOAP_ACTION="http://www.soapservis.example/Send_CariBilgi";

        final  String URL="http://"+PARAMETRE.SABIT_SUNUCU_IP+"/Service.asmx";

        @Override

        protected void onPreExecute() {

            loading=new ProgressDialog(Islemler_Menu.this);

            loading.setMessage("Lütfen Bekleyiniz...");

            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            loading.show();

            // Same non-cancelable spinner as the list task, stored in the shared static field.
            loading.setCancelable(false);

        }

        @Override

        protected void onPostExecute( String RecMesaj ) {

            loading.dismiss();

            // Shows PARAMETRE.SABIT_MESAJ, which doInBackground has just set to the reply or the
            // exception text, so it matches RecMesaj.
            Toast.makeText(Islemler_Menu.this,PARAMETRE.SABIT_MESAJ, Toast.LENGTH_SHORT).show();

        }

        @Override

        protected String doInBackground( String... Degerler) {

            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);

            Sorgulanacak.addProperty("Sorgu_Tipi",Degerler[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu",PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu",PARAMETRE.USER_DONEM_KODU);
            // Degerler[1] holds the new value and Degerler[2] holds the account reference, as the
            // button handlers pass them.
            Sorgulanacak.addProperty("Send_Text",Degerler[1].toString());
            Sorgulanacak.addProperty("Hesap_Ref",Degerler[2].toString());
            Sorgulanacak.addProperty("Send_DataBase",PARAMETRE.SABIT_SEND_DATABASE);




            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            envelope.dotNet = true;

            envelope.setOutputSoapObject(Sorgulanacak);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

            try{

                androidHttpTransport.call(SOAP_ACTION,envelope);

                // The service is expected to return one simple value. Any other response type
                // throws ClassCastException, which the catch below turns into the message.
                final SoapPrimitive result=(SoapPrimitive)envelope.getResponse();

                PARAMETRE.SABIT_MESAJ=result.toString();

            }catch (Exception ex){

                PARAMETRE.SABIT_MESAJ=ex.toString();

            }
            return PARAMETRE.SABIT_MESAJ;

        }

    }

}
