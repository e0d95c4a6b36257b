/*
 * Shows the invoices queued for merging, and lets the user add, remove or clear them through three
 * SOAP calls to one .asmx service. onCreate loads the list with Fatura_Listem. Entering a barcode
 * runs Fatura_Ekle. A confirmed double tap on a row runs Fatura_Sil with query type 5, and the
 * delete button runs it with type 6. Fatura_Sil always ends by starting Fatura_Listem, and
 * Fatura_Ekle does the same unless it asks for confirmation, so the list is reloaded from the
 * server after each change. The tasks pass results through static fields: PARAMETRE.SABIT_MESAJ
 * holds the last reply or error text, PARAMETRE.SABIT_JOIN_REF holds the chosen or returned
 * reference, and the two counters feed the total labels.
 */
package com.example.egamobile;

import android.app.AlertDialog;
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
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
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
import org.xmlpull.v1.XmlPullParserException;

public class Fatura_Birlestirme extends AppCompatActivity {

    private static EditText Barkod_Kodu;
    private static TextView Hesap_Kodu, Belge_Adedi, Baslik_Adi, Parca_Adedi;
    private static ImageButton Button_Kapat, Button_Delete;
    private static ListView Listelerim;
    private static ProgressDialog loading;
    private static Context context;
    private static ConnectivityManager Baglanti;
    /**
     * Tap counter for the list's double-tap detection; a delayed runnable or the opening of the
     * removal dialog sets it back to 0.
     */
    private static int i;
    /**
     * Settings holder whose fields carry the message text, reference and colour between the tasks
     * below.
     */
    private static Parametreler PARAMETRE = new Parametreler();
    /**
     * Amounts get grouping and two decimals, e.g. 1234.5 becomes 1,234.50 where the default locale
     * groups with commas; the next format shows counts with grouping and no decimals.
     */
    private static DecimalFormat Decimal = new DecimalFormat("#,##0.00");
    private static DecimalFormat Decimal2 = new DecimalFormat("#,##0");
    /**
     * Label totals: BelgeAdedi is the row count and ParcaAdedi the sum of the rows' part counts,
     * both zeroed before each reload.
     */
    private static int ParcaAdedi=0,BelgeAdedi=0;

    /**
     * Consumes the back key so it does nothing; the screen is left only through the close button,
     * which opens Ana_Menu and finishes this activity.
     */
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if ((keyCode == android.view.KeyEvent.KEYCODE_BACK)) { return true; }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faturabirlestirme_menu);

        Listelerim = (ListView) findViewById(R.id.Listem);
        Belge_Adedi = (TextView) findViewById(R.id.Belge_Adedi);
        Parca_Adedi = (TextView) findViewById(R.id.Parca_Adedi);
        Baslik_Adi = (TextView) findViewById(R.id.Baslik_Adi);
        Hesap_Kodu = (TextView) findViewById(R.id.Hesap_Kodu);
        Button_Kapat = (ImageButton) findViewById(R.id.Button_Kapat);
        Button_Delete = (ImageButton) findViewById(R.id.Button_Delete);
        Barkod_Kodu = (EditText) findViewById(R.id.Barkod_Kodu);

        Baslik_Adi.setText(Parametreler.SABIT_SECILEN_MENU);
        Hesap_Kodu.setText(Parametreler.USER_HESAP_KODU);
        Barkod_Kodu.setText("");
        Barkod_Kodu.requestFocus();
        // Entered codes are forced to upper case and cut to 20 characters.
        Barkod_Kodu.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(20)});
        // Keeps the soft keyboard hidden even though the barcode field has focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        Baglanti = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        // The first load runs only when there is an active network; with none, a toast is shown
        // and the list stays empty.
        if (Baglanti.getActiveNetworkInfo() == null) {
            Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();
        } else {
            // Query type 1, plus the colour in the fourth argument, which the task stores and
            // later uses as the list background.
            new Fatura_Listem().execute("1", Parametreler.USER_FIRMA_KODU, Parametreler.USER_DONEM_KODU, Parametreler.BEKLENEN_RENK);
        }

        Button_Kapat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent Yeni = new Intent(Fatura_Birlestirme.this, Ana_Menu.class);
                startActivity(Yeni);
                finish();
            }
        });

        Button_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Fatura_Birlestirme.this);
                alertDialog.setMessage("Listeyi Temizlemek İstediğinizden Emin misiniz?");
                alertDialog.setIcon(R.mipmap.ic_launcher);
                alertDialog.setPositiveButton("EVET", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Type 6 with reference 0 asks the server to clear the whole list;
                        // Fatura_Sil then reloads it.
                        new Fatura_Sil().execute("6", "0");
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

        // Sending happens when the field itself is clicked, not when its text changes; an empty
        // field sends nothing.
        Barkod_Kodu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Barkod_Kodu.getText().toString().equals("")) {
                    Toast.makeText(getApplication(), "Barkod Kodu Boş Bırakılamaz!.", Toast.LENGTH_SHORT).cancel();
                } else {
                    new Fatura_Ekle().execute("1", Barkod_Kodu.getText().toString().toUpperCase());
                }
            }
        });

    }

    /**
     * Fetches the invoice list, fills Datam on the worker thread, then builds the adapter, click
     * handling and totals on the UI thread.
     */
    public class Fatura_Listem extends AsyncTask<String, String, String> {

        final String NAMESPACE = "http://www.invoiceservice.example/";
        final String METHOD_NAME = "Read_JoinFaturaList";
        final String SOAP_ACTION = "http://www.invoiceservice.example/Read_JoinFaturaList";
        /**
         * The server address is read when the task object is created, so a changed SABIT_SUNUCU_IP
         * applies from the next task on.
         */
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";

        /**
         * Each task instance has its own row list, so a load that fails before any row is read
         * shows an empty list rather than the previous rows.
         */
        List<Map<String, String>> Datam = new ArrayList<Map<String, String>>();

        @Override
        protected void onPreExecute() {
            loading = new ProgressDialog(Fatura_Birlestirme.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            loading.setCancelable(false);
            // Counters and labels are cleared before the call, so a failed load ends up showing
            // totals of 0.
            ParcaAdedi=0;BelgeAdedi=0;
            Parca_Adedi.setText(""); Belge_Adedi.setText("");
        }

        @Override
        protected void onPostExecute(String RecMesaj) {

            loading.dismiss();

            // Keys bind pairwise to the view ids, so only the first five are displayed; REF_KODU
            // and FATURA_REF stay in each row map so the click handler can read the reference.
            String[] from = {"FATURA_NO", "FATURA_TARIHI", "MUSTERI_UNVANI", "FATURA_TUTARI", "PARCA_ADEDI", "REF_KODU", "FATURA_REF"};
            int[] views = {
                    R.id.Fatura_No,
                    R.id.Fatura_Tarihi,
                    R.id.Musteri_Unvani,
                    R.id.Fatura_Tutari,
                    R.id.Parca_Adedi,
            };

            final SimpleAdapter ADA = new SimpleAdapter(Fatura_Birlestirme.this, Datam, R.layout.faturabirlestirme_satir, from, views);
            Listelerim.setAdapter(ADA);
            Listelerim.setBackgroundColor(Color.parseColor(PARAMETRE.SABIT_RENK_SEC));

            Listelerim.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> Arg0, View Arg1, int Arg2, long Arg3) {

                    // The adapter returns the row map from Datam, which doInBackground builds as a
                    // HashMap, so this cast holds.
                    final HashMap<String, Object> DataOku = (HashMap<String, Object>) ADA.getItem(Arg2);

                    // Stored on every tap, so the removal after a double tap uses the row of the
                    // second tap.
                    PARAMETRE.SABIT_JOIN_REF = DataOku.get("REF_KODU").toString();

                    // Counts taps; a second tap within 250 ms asks to remove the invoice
                    i++;
                    Handler handler = new Handler();
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            i = 0;
                        }
                    };

                    // Example: a tap at 0 ms sets i to 1 and schedules a reset at 250 ms; a tap at
                    // 100 ms makes i 2 and opens the dialog; a tap at 300 ms finds i reset and
                    // counts as a new first tap.
                    if (i == 1) {
                        handler.postDelayed(r, 250);
                    } else if (i == 2) {

                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Fatura_Birlestirme.this);
                        alertDialog.setMessage("Faturayi Çıkartmak İstediğinizden Emin misiniz?");
                        alertDialog.setIcon(R.mipmap.ic_launcher);
                        alertDialog.setPositiveButton("EVET", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Type 5 removes the single invoice with this reference;
                                // Fatura_Sil reloads the list afterwards.
                                new Fatura_Sil().execute("5", PARAMETRE.SABIT_JOIN_REF.toString());
                            }
                        });
                        alertDialog.setNegativeButton("HAYIR", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        alertDialog.show();

                        // Cleared at once so a third quick tap counts as a new first tap; the
                        // reset posted by the first tap still fires later.
                        i = 0;

                    }


                }
            });

            // Example: a document count of 1500 displays as 1,500 under a comma-grouping locale.
            Belge_Adedi.setText(Decimal2.format(Float.parseFloat(Integer.toString(BelgeAdedi))));
            Parca_Adedi.setText(Decimal2.format(Float.parseFloat(Integer.toString(ParcaAdedi))));
            Toast.makeText(Fatura_Birlestirme.this, "Mesaj Yok." , Toast.LENGTH_SHORT).cancel();
            // Only network and XML failures return text, so only they produce a toast here;
            // success and other errors return null.
            if (RecMesaj != null) Toast.makeText(Fatura_Birlestirme.this, RecMesaj, Toast.LENGTH_SHORT).show();


        }

        @Override
        protected String doInBackground(String... params) {

            // The colour is saved before the call so onPostExecute can apply it even when the
            // request fails.
            PARAMETRE.SABIT_RENK_SEC = params[3];
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            Sorgulanacak.addProperty("Sorgu_Tipi", params[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu", PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Set for the .NET asmx service so parameters are encoded the way it expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Sorgulanacak);
            final HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

            try {
                androidHttpTransport.call(SOAP_ACTION, envelope);
                // The service returns a DataSet, which arrives as a diffgram element whose
                // NewDataSet child holds one SoapObject per row.
                SoapObject diffGram = (SoapObject) ((SoapObject) envelope.getResponse()).getProperty("diffgram");
                SoapObject DataSet = (SoapObject) diffGram.getProperty("NewDataSet");

                Datam.clear();
                BelgeAdedi=0;ParcaAdedi=0;
                // The document count is simply the number of returned rows.
                BelgeAdedi=DataSet.getPropertyCount();

                for (int i = 0; i < DataSet.getPropertyCount(); i++) {
                    SoapObject GetData = (SoapObject) DataSet.getProperty(i);
                    Map<String, String> datanum = new HashMap<String, String>();

                    datanum.put("REF_KODU", GetData.getProperty("REF_KODU").toString());
                    datanum.put("FATURA_REF", GetData.getProperty("FATURA_REF").toString());
                    datanum.put("FATURA_NO", GetData.getProperty("FATURA_NO").toString());
                    datanum.put("FATURA_TARIHI", GetData.getProperty("FATURA_TARIHI").toString());
                    datanum.put("MUSTERI_UNVANI", GetData.getProperty("MUSTERI_UNVANI").toString());
                    // Amounts arrive as text and are parsed as float before formatting; a
                    // non-numeric value throws, which ends the loop in the general catch below.
                    datanum.put("FATURA_TUTARI", Decimal.format(Float.parseFloat(GetData.getProperty("FATURA_TUTARI").toString())));
                    datanum.put("PARCA_ADEDI", Decimal2.format(Float.parseFloat(GetData.getProperty("PARCA_ADEDI").toString())));
                    // Part counts that are not plain integers, such as 2.5, are left out of the
                    // total but still shown in the row.
                    try{
                        ParcaAdedi = ParcaAdedi + Integer.parseInt(GetData.getProperty("PARCA_ADEDI").toString());
                    }catch (Exception Hata){}

                    Datam.add(datanum);
                }

                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu";

            } catch (IOException | XmlPullParserException E) {
                PARAMETRE.SABIT_MESAJ = E.toString();
                return PARAMETRE.SABIT_MESAJ;
            } catch (Exception E) {
                PARAMETRE.SABIT_MESAJ = E.toString();
            }

            return null;
        }
    }

    /**
     * Removes one invoice (type 5) or all of them (type 6) on the server, then shows the reply and
     * reloads the list, without a progress dialog.
     */
    public class Fatura_Sil extends AsyncTask<String, String, String> {

        final String NAMESPACE = "http://www.invoiceservice.example/";
        final String METHOD_NAME = "Send_KillDepoFisi";
        final String SOAP_ACTION = "http://www.invoiceservice.example/Send_KillDepoFisi";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String RecMesaj) {

            // doInBackground always sets SABIT_MESAJ to the service reply or the exception text,
            // so it is not null here.
            Toast.makeText(Fatura_Birlestirme.this, PARAMETRE.SABIT_MESAJ.toString(), Toast.LENGTH_SHORT).show();
            new Fatura_Listem().execute("1", PARAMETRE.USER_FIRMA_KODU, PARAMETRE.USER_DONEM_KODU, PARAMETRE.BEKLENEN_RENK);

        }

        @Override
        protected String doInBackground(String... params) {

            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            Sorgulanacak.addProperty("Sorgu_Tipi", params[0].toString());
            Sorgulanacak.addProperty("Ref_Kodu", params[1].toString());
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Sorgulanacak);
            final HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

            try {
                androidHttpTransport.call(SOAP_ACTION, envelope);
                // This method answers with a single value, so the reply is read as a primitive
                // rather than as a DataSet.
                SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
                PARAMETRE.SABIT_MESAJ = result.toString();
            } catch (Exception E) {
                PARAMETRE.SABIT_MESAJ = E.toString();
            }

            return PARAMETRE.SABIT_MESAJ;
        }
    }

    /**
     * Sends a barcode to join an invoice to the list; the last row the server returns decides
     * whether to ask for confirmation or to accept the result.
     */
    public class Fatura_Ekle extends AsyncTask<String, String, String> {

        final String NAMESPACE = "http://www.invoiceservice.example/";
        final String METHOD_NAME = "Send_JoinFatura";
        final String SOAP_ACTION = "http://www.invoiceservice.example/Send_JoinFatura";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";

        @Override
        protected void onPreExecute() {
            // Reset so the K100 check below reacts only to a reference returned by this call, not
            // one left over from a list tap.
            PARAMETRE.SABIT_JOIN_REF = "0";
            loading = new ProgressDialog(Fatura_Birlestirme.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            loading.setCancelable(false);
        }

        @Override
        protected void onPostExecute(String RecMesaj) {

            loading.dismiss();
            Toast.makeText(Fatura_Birlestirme.this, PARAMETRE.SABIT_MESAJ.toString(), Toast.LENGTH_SHORT).cancel();

            // A K100 reference means the server wants confirmation; its status text becomes the
            // question, and EVET resends the same barcode with query type 100.
            if (PARAMETRE.SABIT_JOIN_REF.toString().equals("K100")) {

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(Fatura_Birlestirme.this);
                alertDialog.setMessage(PARAMETRE.SABIT_MESAJ.toString());
                alertDialog.setIcon(R.mipmap.ic_launcher);
                alertDialog.setPositiveButton("EVET", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The field is not cleared on this branch, so it still holds the entered
                        // code when the user confirms.
                        new Fatura_Ekle().execute("100", Barkod_Kodu.getText().toString());
                    }
                });
                alertDialog.setNegativeButton("HAYIR", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDialog.show();

            } else {

                Toast.makeText(Fatura_Birlestirme.this, PARAMETRE.SABIT_MESAJ.toString(), Toast.LENGTH_SHORT).show();
                // Clearing and refocusing prepares the field for the next code before the reload.
                Barkod_Kodu.setText("");
                Barkod_Kodu.requestFocus();
                new Fatura_Listem().execute("1", PARAMETRE.USER_FIRMA_KODU, PARAMETRE.USER_DONEM_KODU, PARAMETRE.BEKLENEN_RENK);
            }

        }

        @Override
        protected String doInBackground(String... params) {

            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            Sorgulanacak.addProperty("Sorgu_Tipi", params[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu", PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Fatura_No", params[1].toString());
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Sorgulanacak);
            final HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

            try {
                androidHttpTransport.call(SOAP_ACTION, envelope);
                SoapObject diffGram = (SoapObject) ((SoapObject) envelope.getResponse()).getProperty("diffgram");
                SoapObject DataSet2 = (SoapObject) diffGram.getProperty("NewDataSet");

                // If several rows come back, the last one's REF_KODU and STATUS_KODU win; with no
                // rows, SABIT_JOIN_REF stays 0 and SABIT_MESAJ keeps its earlier value.
                for (int i = 0; i < DataSet2.getPropertyCount(); i++) {
                    SoapObject GetData2 = (SoapObject) DataSet2.getProperty(i);
                    PARAMETRE.SABIT_JOIN_REF = GetData2.getProperty("REF_KODU").toString();
                    PARAMETRE.SABIT_MESAJ = GetData2.getProperty("STATUS_KODU").toString();

                }

            } catch (Exception E) {
                // After a failure before any row is read, SABIT_JOIN_REF is still 0, so
                // onPostExecute shows this error text and reloads the list.
                PARAMETRE.SABIT_MESAJ = E.toString();
            }
            return PARAMETRE.SABIT_MESAJ;

        }
    }
}
