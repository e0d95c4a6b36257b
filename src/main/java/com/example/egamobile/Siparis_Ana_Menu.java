/*
 * An order screen for one customer account, showing that customer's orders from a SOAP web service
 * and letting the user open, approve, delete or start an order. Each network call runs in its own
 * AsyncTask inner class. The task reads its inputs from the fields of PARAMETRE and writes results
 * and status text back into those same fields. onCreate fills the header from PARAMETRE and loads
 * the pending list. Row buttons start approve, delete or detail tasks, and approve and delete
 * reload the pending list when they finish. Starting a new order is a chain: Risk_Kontrol runs
 * first and, when no risk overrun is reported, starts Siparis_Ekle, which moves on to
 * Siparis_Giris_Menu. Views, the shared progress dialog and the order list are static fields, so
 * every inner task and the adapter reach the same objects.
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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The Spinner, Context, ConnectivityManager and BelgeAdedi fields are class-wide statics. The
 * header TextViews are bound once in onCreate and only read from PARAMETRE.
 */
public class Siparis_Ana_Menu extends AppCompatActivity {

    private static Spinner Isyeri_Liste;
    /**
     * ListView whose adapter is rebuilt after every list load. It is set to null while a load is
     * running.
     */
    private static ListView Listelerim;
    private static ConnectivityManager Baglanti;
    /**
     * One progress dialog reference shared by every task that shows a spinner. Each onPreExecute
     * replaces it and the matching onPostExecute dismisses whatever it points to at that moment.
     */
    private static ProgressDialog loading;
    private static Context context;
    private static TextView Musteri_Kodu;
    private static TextView Musteri_Adi;
    private static TextView Musteri_Tarihi;
    private static TextView Hesap_Kodu;
    private static TextView Hesap_Adi;
    private static TextView Belge_Adedi;
    private static Button Button_Onaylanan;
    private static Button Button_Bekletilen;
    private static TextView Musteri_Semt;
    private static TextView Musteri_Sehir;
    private static ImageButton Button_Ekle;
    private static ImageButton Button_Kapat;
    private static int BelgeAdedi;

    //Array Listeler
    private static ArrayList<Siparis_Listem_Class> SiparisDatam = new ArrayList<Siparis_Listem_Class>();

    //Classlar
    private static Parametreler PARAMETRE = new Parametreler();
    //Dönüştürücüler
    private static DecimalFormat Decimal2 = new DecimalFormat("#,##0.00");
    /**
     * Decimal2 shows order amounts with two decimals, so 1234.5 becomes "1,234.50" in an English
     * locale. Decimal0 shows the order count with grouping, so 1500 becomes "1,500".
     */
    private static DecimalFormat Decimal0 = new DecimalFormat("#,##0");

    /**
     * Returning true for KEYCODE_BACK consumes the back key, so the only way off this screen is
     * Button_Kapat or a task that starts another activity and calls finish(). Every other key goes
     * to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // override the 'back' button
        if (keyCode == KeyEvent.KEYCODE_BACK) { return true; }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Binds the views, fills the customer and user header from PARAMETRE and wires the four top
     * buttons. If a network is present, it also starts the first list load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.siparis_ana_menu);

        Listelerim = (ListView) findViewById(R.id.Listem);
        Hesap_Kodu = (TextView) findViewById(R.id.Hesap_Kodu);
        Hesap_Adi = (TextView) findViewById(R.id.Hesap_Adi);
        Belge_Adedi = (TextView) findViewById(R.id.Belge_Adedi);

        Button_Kapat = (ImageButton) findViewById(R.id.Button_Kapat);
        Button_Ekle = (ImageButton) findViewById(R.id.Button_Ekle);
        Button_Bekletilen = (Button) findViewById(R.id.Button_Bekletilen);
        Button_Onaylanan  = (Button) findViewById(R.id.Button_Onaylanan);

        Musteri_Kodu = (TextView) findViewById(R.id.Musteri_Kodu);
        Musteri_Adi = (TextView) findViewById(R.id.Musteri_Adi);
        Musteri_Tarihi = (TextView) findViewById(R.id.Hesap_Tarihi);
        Musteri_Semt = (TextView) findViewById(R.id.Hesap_Semt);
        Musteri_Sehir = (TextView) findViewById(R.id.Hesap_Sehir);

        //Tablo Bilgileri
        Musteri_Kodu.setText(PARAMETRE.CARI_HESAP_KODU);
        Musteri_Adi.setText(PARAMETRE.CARI_HESAP_ADI);
        Musteri_Tarihi.setText(PARAMETRE.CARI_HESAP_TARIHI);
        Musteri_Semt.setText(PARAMETRE.CARI_HESAP_SEMT);
        Musteri_Sehir.setText(PARAMETRE.CARI_HESAP_SEHIR);

        // The second header block shows the logged-in user's account code and name rather than the
        // customer's.
        Hesap_Kodu.setText(PARAMETRE.USER_HESAP_KODU);
        Hesap_Adi.setText(PARAMETRE.USER_HESAP_ADI);

        //Klavyeyi Gizle
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        //İnternet Bağlantısı kontrol Ediliyor...
        Baglanti = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo() returning null means no active network. The screen then stays
        // empty apart from a toast, and no load is started.
        if (Baglanti.getActiveNetworkInfo() == null) {
            Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();
        } else {
            // White text marks the selected tab and black the other one. The first load selects
            // the pending (Bekletilen) tab.
            Button_Onaylanan.setTextColor(Color.BLACK);
            Button_Bekletilen.setTextColor(Color.WHITE);

            Siparis_Listem DataBaglanti = new Siparis_Listem();
            // Arguments are query type "2", the customer ref, approval filter "HAYIR" and a colour
            // string. doInBackground stores the colour in PARAMETRE.SABIT_RENK_SEC before
            // querying.
            DataBaglanti.execute("2", PARAMETRE.CARI_HESAP_REF,"HAYIR","#E3E6EA");
        }

        // Leaves for Islemler_Menu and finishes this activity, so it is not kept on the back
        // stack.
        Button_Kapat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent dis = new Intent(Siparis_Ana_Menu.this, Islemler_Menu.class);
                startActivity(dis);
                finish();

            }
        });

        Button_Ekle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button repeats the network check at click time, because the state seen in
                // onCreate may have changed since.
                if (Baglanti.getActiveNetworkInfo()==null)
                {
                    Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();
                } else {

                    // New orders are only allowed when the user's current firm code equals their
                    // default firm. For any other firm, a toast names the firm and nothing is
                    // sent.
                    if (PARAMETRE.USER_FIRMA_KODU.toString().equals(PARAMETRE.USER_DEFAULT_FIRMA)){
                        // Starts the risk check, whose onPostExecute decides whether Siparis_Ekle
                        // runs. Its parameter is not read.
                        Risk_Kontrol RiskKontrol = new Risk_Kontrol();
                        RiskKontrol.execute("");
                    } else { Toast.makeText(Siparis_Ana_Menu.this, PARAMETRE.USER_FIRMA_KODU.toString()+" Nolu Firma Kapalı İşlem Yapılamaz! ", Toast.LENGTH_SHORT).show();}

                }
            }
        });

        // Pending tab. It swaps the tab colours and reloads the list with approval filter "HAYIR".
        Button_Bekletilen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Baglanti.getActiveNetworkInfo()==null)
                {
                    Toast.makeText(Siparis_Ana_Menu.this, "İnternet Bağlantınız Yok", Toast.LENGTH_SHORT).show();
                } else {

                    Button_Onaylanan.setTextColor(Color.BLACK);
                    Button_Bekletilen.setTextColor(Color.WHITE);

                    // A new task instance is needed for each load, because an AsyncTask can only
                    // be executed once.
                    Siparis_Listem DataBaglanti = new Siparis_Listem();
                    DataBaglanti.execute("2", PARAMETRE.CARI_HESAP_REF,"HAYIR","#E3E6EA");
                }
            }
        });

        // Approved tab. It is the same load as the pending tab but with filter "EVET" and a
        // different colour string, and the highlight moves to this button.
        Button_Onaylanan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Baglanti.getActiveNetworkInfo()==null)
                {
                    Toast.makeText(Siparis_Ana_Menu.this, "İnternet Bağlantınız Yok", Toast.LENGTH_SHORT).show();
                } else {

                    Button_Onaylanan.setTextColor(Color.WHITE);
                    Button_Bekletilen.setTextColor(Color.BLACK);

                    Siparis_Listem DataBaglanti = new Siparis_Listem();
                    DataBaglanti.execute("2", PARAMETRE.CARI_HESAP_REF,"EVET","#E1D9E4");

                }
            }
        });
    }

    /**
     * Loads the customer's orders into SiparisDatam and rebuilds the list. params are query type,
     * customer ref, approval filter and colour, in that order.
     */
    public class Siparis_Listem extends AsyncTask<String, String, String> {

        final String NAMESPACE = "http://www.egayazilim.com/";
        final String METHOD_NAME = "Read_FaturaSiparis";
        final String SOAP_ACTION = "http://www.egayazilim.com/Read_FaturaSiparis";
        /**
         * The server address comes from PARAMETRE.SABIT_SUNUCU_IP when the task object is
         * constructed, so a change to it only affects tasks created afterwards.
         */
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";

        public Siparis_Listem() {
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work. It shows a non-cancelable spinner
            // so the user cannot trigger actions while the list is being rebuilt.
            loading = new ProgressDialog(Siparis_Ana_Menu.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            loading.setCancelable(false);
            // Detaching the adapter and clearing the list here, before doInBackground starts
            // adding rows from the worker thread, keeps the ListView from reading the list while
            // it changes. It also keeps old rows from mixing with new ones.
            Listelerim.setAdapter(null);
            SiparisDatam.clear();
            BelgeAdedi= 0;
        }

        @Override
        protected void onPostExecute(String RecMesaj) {
            // Always rebuilds the adapter from SiparisDatam, whether the call succeeded or not. A
            // failed call therefore shows an empty list, or whatever rows were added before the
            // failure.
            loading.dismiss();
            Toast.makeText(Siparis_Ana_Menu.this, "Mesaj Yok", Toast.LENGTH_SHORT).cancel();
            Listelerim.setAdapter(new MyListAdapersiparis(getApplicationContext(), R.layout.siparissatirmenu_button, SiparisDatam));
            // The count label is the number of rows actually loaded, not a count reported by the
            // server.
            Belge_Adedi.setText(Decimal0.format(SiparisDatam.size()));
        }

        @Override
        protected String doInBackground(String... params) {

            // The colour is saved into PARAMETRE before the query, so it is set even if the call
            // then fails.
            PARAMETRE.SABIT_RENK_SEC = params[3];

            // Kaynak Oluşturma
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);

            // Kaynak Özelliklerini Belirleme
            Sorgulanacak.addProperty("Sorgu_Tipi", params[0].toString());
            // Firm, period and user account come from PARAMETRE. Only the query type, customer ref
            // and approval filter vary per call.
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu", PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Hesap_Kodu", PARAMETRE.USER_HESAP_KODU);
            Sorgulanacak.addProperty("Musteri_Ref", params[1].toString());
            Sorgulanacak.addProperty("Onay_Durumu", params[2].toString());
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);

            // SOAP 1.1 envelope with dotNet set to true, which is the ksoap2 setting for ASP.NET
            // .asmx services that expect document/literal, namespace-qualified parameters.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

            try {
                //Webe Sorguyu Göndericez Ve ilgili Sorguyu Gönderdik
                androidHttpTransport.call(SOAP_ACTION, envelope);

                //İnternetten Gelen Sonuç Buraya Basılıyor
                SoapObject resultsString = (SoapObject) envelope.getResponse();
                // The response is a serialised .NET DataSet. Rows sit under diffgram, then
                // NewDataSet, and each child of NewDataSet is one table row.
                SoapObject DataSet = (SoapObject) resultsString.getProperty("diffgram");
                DataSet = (SoapObject) DataSet.getProperty("NewDataSet");

                // One Siparis_Listem_Class per returned row, in server order. A missing column or
                // a non-SoapObject child throws and ends the loop, leaving the rows read so far in
                // SiparisDatam.
                for (int i = 0; i < DataSet.getPropertyCount(); i++) {
                    SoapObject temp1 = (SoapObject) DataSet.getProperty(i);
                    // Column order here must match the constructor of Siparis_Listem_Class:
                    // number, date, customer name, amount, workplace, department, note, ref and
                    // approval flag.
                    SiparisDatam.add(new Siparis_Listem_Class(temp1.getProperty("SIPARIS_NO").toString(), temp1.getProperty("SIPARIS_TARIHI").toString(), temp1.getProperty("MUSTERI_ADI").toString(), temp1.getProperty("SIPARIS_TUTARI").toString(), temp1.getProperty("ISYERI_KODU").toString(), temp1.getProperty("BOLUM_KODU").toString(), temp1.getProperty("KISA_NOT").toString().replace("ANYTYPE{}","MERKEZ") , temp1.getProperty("SIPARIS_REF").toString(), temp1.getProperty("ELEMAN_ONAY").toString()));
                }
                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu";
            } catch (Exception e) {
                // Any failure, including an empty result with no NewDataSet element, only records
                // the status text. The task still returns null.
                PARAMETRE.SABIT_MESAJ = "Sipariş Bulunamadı.";
            }
            return null;
        }
    }

    /**
     * View holder cached in each row view's tag. The TextViews and Buttons are found once per
     * inflated row, and the String fields hold the data of the row currently shown in that view.
     */
    private static class SatirlarimMenu {

        TextView Siparis_No;
        TextView Siparis_Tarihi;
        TextView Musteri_Adi;
        TextView Siparis_Tutari;
        TextView Isyeri_Kodu;
        TextView Bolum_Kodu;
        TextView Kisa_Not;

        Button Button_Edit;
        Button Button_Onayla;
        Button Button_Kill;

        /**
         * The click listeners read Siparis_Ref and Onay_Durumu from the holder when clicked, not
         * when bound. So these two must be refreshed every time the view is reused for another
         * position.
         */
        String Siparis_Ref;
        String Onay_Durumu;
        String SiparisNo;
        String SiparisTarihi;
        String SiparisTutari;
        String MusteriAdi;
        String IsyeriKodu;
        String BolumKodu;
        String KisaNot;
    }

    /**
     * Adapter over SiparisDatam. getView reads rows straight from that static list by position
     * rather than through getItem.
     */
    private class MyListAdapersiparis extends ArrayAdapter<Siparis_Listem_Class> {
        private int layout;
        public MyListAdapersiparis(Context context, int resource, List<Siparis_Listem_Class> objects) {
            super(context, resource, objects);
            layout = resource;
        }

        /**
         * Inflates and wires a row the first time a view is needed. Later it only rebinds a
         * recycled view to the new position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SatirlarimMenu SatirlarimMenu1;
            // First use of this row view: inflate the layout passed to the constructor, create the
            // holder and attach the three button listeners once.
            if(convertView == null){
                LayoutInflater inflater = LayoutInflater.from(getContext());
                convertView = inflater.inflate(layout, parent, false);

                SatirlarimMenu1 = new SatirlarimMenu();

                SatirlarimMenu1.Button_Kill= (Button)convertView.findViewById(R.id.Button_Kill);
                SatirlarimMenu1.Button_Edit= (Button)convertView.findViewById(R.id.Button_Edit);
                SatirlarimMenu1.Button_Onayla= (Button)convertView.findViewById(R.id.Button_Onayla);

                SatirlarimMenu1.Siparis_No = (TextView) convertView.findViewById(R.id.Siparis_No);
                SatirlarimMenu1.Siparis_Tarihi= (TextView) convertView.findViewById(R.id.Siparis_Tarihi);
                SatirlarimMenu1.Musteri_Adi= (TextView) convertView.findViewById(R.id.Musteri_Adi);
                SatirlarimMenu1.Siparis_Tutari= (TextView) convertView.findViewById(R.id.Siparis_Tutari);

                SatirlarimMenu1.Isyeri_Kodu = (TextView) convertView.findViewById(R.id.Isyeri_Kodu);
                SatirlarimMenu1.Bolum_Kodu = (TextView) convertView.findViewById(R.id.Bolum_Kodu);
                SatirlarimMenu1.Kisa_Not= (TextView) convertView.findViewById(R.id.Kisa_Not);

                // Rows are filled from SiparisDatam.get(position), so position must stay within
                // the list the adapter was built from.
                SatirlarimMenu1.Isyeri_Kodu.setText(SiparisDatam.get(position).getIsyeri_Kodu_Clas().toString());
                SatirlarimMenu1.Bolum_Kodu.setText(SiparisDatam.get(position).getBolum_Kodu_Clas().toString());
                SatirlarimMenu1.Siparis_No.setText(SiparisDatam.get(position).getSiparsis_No_Clas().toString());
                SatirlarimMenu1.Siparis_Tarihi.setText(SiparisDatam.get(position).getSiparis_Tarihi_Clas().toString());
                SatirlarimMenu1.Musteri_Adi.setText(SiparisDatam.get(position).getMusteri_Adi_Clas().toString());
                // ksoap2 renders an empty element as the text "anyType{}", so an order with no
                // short note is shown as "MERKEZ".
                SatirlarimMenu1.Kisa_Not.setText(SiparisDatam.get(position).getKisa_Not_Clas().toString().replace("anyType{}","MERKEZ"));
                SatirlarimMenu1.Siparis_Ref = SiparisDatam.get(position).getSiparis_Ref_Clas().toString();
                SatirlarimMenu1.Onay_Durumu = SiparisDatam.get(position).getOnay_Durumu_Clas().toString();
                // The amount string must parse as a float or getView throws NumberFormatException.
                // For example, "250.5" is shown as "250.50".
                SatirlarimMenu1.Siparis_Tutari.setText(Decimal2.format(Float.parseFloat(SiparisDatam.get(position).getSiparis_Tutari_Clas().toString())));

                // Edit loads the selected order's details into PARAMETRE and then opens
                // Siparis_Giris_Menu.
                SatirlarimMenu1.Button_Edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Siparis_Bilgi DataBaglanti = new Siparis_Bilgi();
                        // Query type "2" for this customer and this order ref, with approval
                        // filter "HEPSİ" in place of EVET or HAYIR.
                        DataBaglanti.execute("2", PARAMETRE.CARI_HESAP_REF , SatirlarimMenu1.Siparis_Ref.toString(),"HEPSİ");

                    }
                });

                // Approve asks for confirmation first, naming the order number shown in the row.
                SatirlarimMenu1.Button_Onayla.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Siparis_Ana_Menu.this);
                        alertDialog.setMessage(SatirlarimMenu1.Siparis_No.getText().toString()+" Nolu Siparişi Onaylamak İstediğinizden Emin misiniz?");
                        alertDialog.setIcon(R.mipmap.ic_launcher);
                        alertDialog.setPositiveButton("EVET", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog,int which)
                            {
                                // An order whose flag is already "EVET" is not sent again. Only
                                // rows with another value reach the server.
                                if (SatirlarimMenu1.Onay_Durumu.toString().equals("EVET")){

                                    Toast.makeText(getApplicationContext(), "Belge Zaten Onaylı", Toast.LENGTH_SHORT).show();
                                }else {

                                    Siparis_Onaylama Onaylama = new Siparis_Onaylama();
                                    // Query type "30" with the order ref. Siparis_Onaylama reloads
                                    // the pending list afterwards.
                                    Onaylama.execute("30", SatirlarimMenu1.Siparis_Ref.toString());
                                }
                            }
                        });
                        alertDialog.setNegativeButton("HAYIR", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog,int which)
                            {
                                dialog.cancel();
                            }
                        });
                        alertDialog.show();
                    }
                });

                // Delete asks for confirmation, naming the order number, the same way approve
                // does.
                SatirlarimMenu1.Button_Kill.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(Siparis_Ana_Menu.this);
                        alertDialog.setMessage(SatirlarimMenu1.Siparis_No.getText().toString()+" Nolu Siparişi Silmek İstediğinizden Emin misiniz?");
                        alertDialog.setIcon(R.mipmap.ic_launcher);
                        alertDialog.setPositiveButton("EVET", new DialogInterface.OnClickListener()
                        {
                            @Override
                            public void onClick(DialogInterface dialog,int which)
                            {
                                // Approved orders ("EVET") are refused on the device, so only
                                // unapproved ones reach the delete call.
                                if (SatirlarimMenu1.Onay_Durumu.toString().equals("EVET")){

                                    Toast.makeText(getApplicationContext(), "Onaylanmış Belge Silinemez! ", Toast.LENGTH_SHORT).show();
                                }else {

                                    Siparis_Sil Silme = new Siparis_Sil();
                                    // Query type "10" with the order ref. Siparis_Sil reloads the
                                    // pending list afterwards.
                                    Silme.execute("10", SatirlarimMenu1.Siparis_Ref.toString());
                                }
                            }
                        });
                        alertDialog.setNegativeButton("HAYIR", new DialogInterface.OnClickListener()
                        {
                            @Override public void onClick(DialogInterface dialog,int which)
                            {
                                dialog.cancel();
                            }
                        });
                        alertDialog.show();
                    }
                });
                // Storing the holder in the tag is what lets the else branch find the cached views
                // and update the fields the listeners read.
                convertView.setTag(SatirlarimMenu1);
            }  else  {
                // Recycled view: the listeners already attached stay, and only the texts and
                // holder fields change to the new position's data.
                SatirlarimMenu mainViewholder = (SatirlarimMenu) convertView.getTag();
                mainViewholder.Siparis_No.setText(SiparisDatam.get(position).getSiparsis_No_Clas().toString());
                mainViewholder.Isyeri_Kodu.setText(SiparisDatam.get(position).getIsyeri_Kodu_Clas().toString());
                mainViewholder.Bolum_Kodu.setText(SiparisDatam.get(position).getBolum_Kodu_Clas().toString());

                mainViewholder.Siparis_Tarihi.setText(SiparisDatam.get(position).getSiparis_Tarihi_Clas().toString());
                mainViewholder.Musteri_Adi.setText(SiparisDatam.get(position).getMusteri_Adi_Clas().toString());
                mainViewholder.Kisa_Not.setText(SiparisDatam.get(position).getKisa_Not_Clas().toString().replace("anyType{}","MERKEZ"));
                // Updating Onay_Durumu and Siparis_Ref here is what makes approve and delete act
                // on the order now shown in this row rather than on the one it first displayed.
                mainViewholder.Onay_Durumu = SiparisDatam.get(position).getOnay_Durumu_Clas().toString();
                mainViewholder.Siparis_Tutari.setText(Decimal2.format(Float.parseFloat(SiparisDatam.get(position).getSiparis_Tutari_Clas().toString())));
                mainViewholder.Siparis_Ref = SiparisDatam.get(position).getSiparis_Ref_Clas().toString();
                mainViewholder.SiparisNo = SiparisDatam.get(position).getSiparsis_No_Clas().toString();
                mainViewholder.SiparisTarihi = SiparisDatam.get(position).getSiparis_Tarihi_Clas().toString();
                mainViewholder.MusteriAdi = SiparisDatam.get(position).getSiparis_Tutari_Clas().toString();
                mainViewholder.SiparisTutari = SiparisDatam.get(position).getSiparis_Tutari_Clas().toString();

                mainViewholder.IsyeriKodu = SiparisDatam.get(position).getIsyeri_Kodu_Clas().toString();
                mainViewholder.BolumKodu = SiparisDatam.get(position).getBolum_Kodu_Clas().toString();
                mainViewholder.KisaNot = SiparisDatam.get(position).getKisa_Not_Clas().toString();
            }
            return convertView;
        }
    }

    /**
     * Asks the server whether this customer is over its risk limit before a new order is created.
     * onPostExecute then either blocks with a toast or starts Siparis_Ekle.
     */
    public class Risk_Kontrol extends AsyncTask<String, String, String> {

        final String NAMESPACE = "http://www.egayazilim.com/";
        final String METHOD_NAME = "Read_CariHesaplar";
        final String SOAP_ACTION = "http://www.egayazilim.com/Read_CariHesaplar";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";

        public Risk_Kontrol() {
        }

        @Override
        protected void onPreExecute() {
            loading = new ProgressDialog(Siparis_Ana_Menu.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            loading.setCancelable(false);
        }

        @Override
        protected void onPostExecute(String RecMesaj) {
            loading.dismiss();
            // A non-null result means a transport or XML parse error. Its text is shown and the
            // order chain stops here.
            if (RecMesaj != null) { Toast.makeText(Siparis_Ana_Menu.this, RecMesaj, Toast.LENGTH_SHORT).show(); return; }
            Toast.makeText(Siparis_Ana_Menu.this, "Mesaj Yok", Toast.LENGTH_SHORT).cancel();

            // CARI_RISK_ASIMI is upper-cased when read, so any case of "evet" from the server
            // blocks the new order.
            if (PARAMETRE.CARI_RISK_ASIMI.toString().equals("EVET"))
            {
                Toast.makeText(Siparis_Ana_Menu.this, "Risk Limiti Aşıldı", Toast.LENGTH_SHORT).show();
            } else {
                // Siparis_Ekle starts only after the spinner is dismissed. It shows no spinner of
                // its own and opens the entry screen when it finishes.
                Siparis_Ekle SiparisEkle = new Siparis_Ekle();
                SiparisEkle.execute("1");
            }
        }

        @Override
        protected String doInBackground(String... params) {

            // Kaynak Oluşturma
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);

            // Kaynak Özelliklerini Belirleme
            Sorgulanacak.addProperty("Sorgu_Tipi", "10");
            // Query type "10" against the account list, keyed by the customer ref in
            // PARAMETRE.CARI_HESAP_REF.
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu", PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Hesap_Kodu", PARAMETRE.USER_HESAP_KODU);
            Sorgulanacak.addProperty("Hesap_Ref", PARAMETRE.CARI_HESAP_REF);
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Sorgulanacak);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
            //Webe Sorguyu Göndericez Ve ilgili Sorguyu Gönderdik
            try {
                androidHttpTransport.call(SOAP_ACTION, envelope);
                //İnternetten Gelen Sonuç Buraya Basılıyor
                SoapObject resultsString = (SoapObject) envelope.getResponse();
                SoapObject DataSet = (SoapObject) resultsString.getProperty("diffgram");
                DataSet = (SoapObject) DataSet.getProperty("NewDataSet");

                for (int i = 0; i < DataSet.getPropertyCount(); i++) {
                    SoapObject temp1 = (SoapObject) DataSet.getProperty(i);
                    // When several rows come back, the last row's RISK_ASIMI wins, because each
                    // one overwrites the same field.
                    PARAMETRE.CARI_RISK_ASIMI = temp1.getProperty("RISK_ASIMI").toString().toUpperCase(); //Risk Asımı

                }
                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu";
            } catch (IOException | XmlPullParserException e) {
                // IOException and XmlPullParserException return their text, and that text stops
                // the chain in onPostExecute.
                PARAMETRE.SABIT_MESAJ = e.toString();
                return PARAMETRE.SABIT_MESAJ;
            } catch (Exception e) {
                // Any other exception only records its text and returns null. onPostExecute then
                // goes on to compare CARI_RISK_ASIMI with whatever value it already held.
                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            return null;
        }
    }

    /**
     * Creates an order header on the server for the current customer. It copies the returned order
     * fields into PARAMETRE and then opens Siparis_Giris_Menu.
     */
    public class Siparis_Ekle extends AsyncTask<String, String, String> {

        final String NAMESPACE = "http://www.egayazilim.com/";
        final String METHOD_NAME = "Send_SiparisOzet";
        final String SOAP_ACTION = "http://www.egayazilim.com/Send_SiparisOzet";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";

        public Siparis_Ekle() {
        }

        /**
         * No spinner is shown here, because this task only runs from Risk_Kontrol's onPostExecute
         * after that spinner is gone.
         */
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String RecMesaj) {
            // Only transport and parse errors return text and keep the user on this screen.
            // Success and other exceptions both return null and move to the entry screen.
            if (RecMesaj != null) { Toast.makeText(Siparis_Ana_Menu.this, RecMesaj, Toast.LENGTH_SHORT).show(); return; }
            Intent dis = new Intent(Siparis_Ana_Menu.this, Siparis_Giris_Menu.class);
            startActivity(dis);
            // finish() removes this screen, so returning to it means creating it again, which also
            // triggers a fresh list load.
            finish();
        }

        @Override
        protected String doInBackground(String... params) {

            // Kaynak Oluşturma
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);

            // Kaynak Özelliklerini Belirleme
            Sorgulanacak.addProperty("Sorgu_Tipi", params[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu", PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Musteri_Ref", PARAMETRE.CARI_HESAP_REF);
            Sorgulanacak.addProperty("Hesap_Kodu", PARAMETRE.USER_HESAP_KODU);
            Sorgulanacak.addProperty("Isyeri_Kodu", PARAMETRE.USER_ISYERI_KODU);
            Sorgulanacak.addProperty("Depo_Kodu", PARAMETRE.USER_DEPO_KODU);
            // A new order starts with an empty short note and the fixed department string "000 -
            // MERKEZ". Workplace and depot come from the user's settings in PARAMETRE.
            Sorgulanacak.addProperty("Kisa_Not", "");
            Sorgulanacak.addProperty("Bolum_Kodu", "000 - MERKEZ");

            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

            try {
                //Webe Sorguyu Göndericez Ve ilgili Sorguyu Gönderdik
                androidHttpTransport.call(SOAP_ACTION, envelope);

                //İnternetten Gelen Sonuç Buraya Basılıyor
                SoapObject resultsString = (SoapObject) envelope.getResponse();
                SoapObject DataSet = (SoapObject) resultsString.getProperty("diffgram");
                DataSet = (SoapObject) DataSet.getProperty("NewDataSet");

                // Every returned value is upper-cased and stored in the SIPARIS_* fields. With
                // more than one row, the last row's values remain.
                for (int p = 0; p < DataSet.getPropertyCount(); p++) {
                    SoapObject temp1 = (SoapObject) DataSet.getProperty(p);

                    PARAMETRE.SIPARIS_REF_KODU = temp1.getProperty("SIPARIS_REF").toString().toUpperCase();
                    PARAMETRE.SIPARIS_NO = temp1.getProperty("SIPARIS_NO").toString().toUpperCase();
                    PARAMETRE.SIPARIS_TARIHI = temp1.getProperty("SIPARIS_TARIHI").toString().toUpperCase();
                    PARAMETRE.SIPARIS_MUSTERI_ADI = temp1.getProperty("MUSTERI_ADI").toString().toUpperCase();
                    PARAMETRE.SIPARIS_ISYERI_KODU = temp1.getProperty("ISYERI_KODU").toString().toUpperCase();
                    PARAMETRE.SIPARIS_BOLUM_KODU = temp1.getProperty("BOLUM_KODU").toString().toUpperCase();
                    // Upper-casing happens before the replace, so an empty note that ksoap2
                    // renders as "anyType{}" becomes "ANYTYPE{}" and is then stored as "MERKEZ".
                    PARAMETRE.SIPARIS_KISA_NOT = temp1.getProperty("KISA_NOT").toString().toUpperCase().replace("ANYTYPE{}","MERKEZ");
                    PARAMETRE.SIPARIS_ELEMAN_ONAY = temp1.getProperty("ELEMAN_ONAY").toString().toUpperCase();
                    PARAMETRE.SIPARIS_DEPO_KODU = temp1.getProperty("DEPO_KODU").toString().toUpperCase();
                    PARAMETRE.SIPARIS_BRUT = temp1.getProperty("SATIR_TUTARI").toString().toUpperCase();
                    PARAMETRE.SIPARIS_KDV = temp1.getProperty("KDV_TUTARI").toString().toUpperCase();
                    PARAMETRE.SIPARIS_NET = temp1.getProperty("SIPARIS_TUTARI").toString().toUpperCase();
                }
                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu";
            } catch (IOException | XmlPullParserException e) {
                PARAMETRE.SABIT_MESAJ = e.toString();
                // The same error split as Risk_Kontrol: only IOException and
                // XmlPullParserException return a message to onPostExecute.
                return PARAMETRE.SABIT_MESAJ;
            } catch (Exception e) {
                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            return null;
        }
    }

    /**
     * Sends an approval for one order ref, shows the server's reply text and reloads the list.
     */
    public class Siparis_Onaylama extends AsyncTask<String, String, String> {

        final String NAMESPACE = "http://www.egayazilim.com/";
        final String METHOD_NAME = "Send_Onaylama";
        final String SOAP_ACTION = "http://www.egayazilim.com/Send_Onaylama";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";

        public Siparis_Onaylama() {
        }

        @Override
        protected void onPreExecute() {
            loading = new ProgressDialog(Siparis_Ana_Menu.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            loading.setCancelable(false);
        }

        @Override
        protected void onPostExecute(String RecMesaj) {
            // The toast shows PARAMETRE.SABIT_MESAJ rather than the returned value. Both hold the
            // same text, because doInBackground returns that field.
            loading.dismiss();

            Toast.makeText(Siparis_Ana_Menu.this, PARAMETRE.SABIT_MESAJ, Toast.LENGTH_SHORT).show();

            // Always reloads with the pending filter, so the approved order drops out of view even
            // if the approved tab was selected. The tab colours are not changed here.
            Siparis_Listem DataBaglanti = new Siparis_Listem();
            DataBaglanti.execute("2", PARAMETRE.CARI_HESAP_REF,"HAYIR","#E3E6EA");

        }

        @Override
        protected String doInBackground(String... params) {

            // Kaynak Oluşturma
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);

            // Kaynak Özelliklerini Belirleme
            Sorgulanacak.addProperty("Sorgu_Tipi", params[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu", PARAMETRE.USER_DONEM_KODU);
            // params are the query type and the order ref, in that order.
            Sorgulanacak.addProperty("Ref_Kodu", params[1].toString());
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

            try {
                //Webe Sorguyu Göndericez Ve ilgili Sorguyu Gönderdik
                androidHttpTransport.call(SOAP_ACTION, envelope);


                // This method's response is a single value, not a DataSet, so it is read as a
                // SoapPrimitive and its text becomes the message.
                SoapPrimitive sonuc = (SoapPrimitive) envelope.getResponse();
                PARAMETRE.SABIT_MESAJ = sonuc.toString();

            } catch (Exception e) {
                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            // Returns the message on success and on failure alike, so the result is never null.
            return PARAMETRE.SABIT_MESAJ;
        }
    }

    /**
     * Sends a delete for one order ref through the Send_KillDepoFisi method, shows the reply and
     * reloads the list.
     */
    public class Siparis_Sil extends AsyncTask<String, String, String> {

        final String NAMESPACE = "http://www.egayazilim.com/";
        final String METHOD_NAME = "Send_KillDepoFisi";
        final String SOAP_ACTION = "http://www.egayazilim.com/Send_KillDepoFisi";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";

        public Siparis_Sil() {
        }

        @Override
        protected void onPreExecute() {
            loading = new ProgressDialog(Siparis_Ana_Menu.this);
            loading.setMessage("Lütfen Bekleyiniz...");
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();
            loading.setCancelable(false);
        }

        @Override
        protected void onPostExecute(String RecMesaj) {
            loading.dismiss();
            // Like approval, the message is read from PARAMETRE.SABIT_MESAJ, which doInBackground
            // has just set.
            Toast.makeText(Siparis_Ana_Menu.this, PARAMETRE.SABIT_MESAJ, Toast.LENGTH_SHORT).show();

            // The reload runs even when the delete failed, so the list always shows the server's
            // current pending orders.
            Siparis_Listem DataBaglanti = new Siparis_Listem();
            DataBaglanti.execute("2", PARAMETRE.CARI_HESAP_REF,"HAYIR","#E3E6EA");
        }

        @Override
        protected String doInBackground(String... params) {

            // Kaynak Oluşturma
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);

            // Kaynak Özelliklerini Belirleme
            Sorgulanacak.addProperty("Sorgu_Tipi", params[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu", PARAMETRE.USER_DONEM_KODU);
            // Uses the same request shape as Siparis_Onaylama. Only the method name and the query
            // type passed in ("10") differ.
            Sorgulanacak.addProperty("Ref_Kodu", params[1].toString());
            Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

            try {
                //Webe Sorguyu Göndericez Ve ilgili Sorguyu Gönderdik
                androidHttpTransport.call(SOAP_ACTION, envelope);

                // The reply is a single primitive, and its string form is shown to the user as is.
                SoapPrimitive sonuc = (SoapPrimitive) envelope.getResponse();
                PARAMETRE.SABIT_MESAJ = sonuc.toString();

            } catch (Exception e) {
                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            // Never null, so this onPostExecute has no early-return branch.
            return PARAMETRE.SABIT_MESAJ;
        }
    }

    /**
     * Fetches one existing order by ref into the SIPARIS_* fields of PARAMETRE, then opens the
     * same entry screen that new orders use.
     */
    public class Siparis_Bilgi extends AsyncTask<String, String, String> {

        final String NAMESPACE = "http://www.egayazilim.com/";
        final String METHOD_NAME = "Read_FaturaSiparis";
        final String SOAP_ACTION = "http://www.egayazilim.com/Read_FaturaSiparis";
        final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";

        public Siparis_Bilgi() {
        }

        /**
         * No spinner is shown, so the user can still tap other rows while this request is running.
         */
        @Override
        protected void onPreExecute() {}

        @Override
        protected void onPostExecute(String RecMesaj) {
            // A non-null result is a transport or parse error. It is shown as a toast, and the
            // user stays on the list.
            if (RecMesaj != null) { Toast.makeText(Siparis_Ana_Menu.this, RecMesaj, Toast.LENGTH_SHORT).show(); return; }
            Intent dis = new Intent(Siparis_Ana_Menu.this, Siparis_Giris_Menu.class);
            startActivity(dis);
            finish();
        }

        @Override
        protected String doInBackground(String... params) {

            // Kaynak Oluşturma
            SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
            // Kaynak Özelliklerini Belirleme
            Sorgulanacak.addProperty("Sorgu_Tipi", params[0].toString());
            Sorgulanacak.addProperty("Firma_Kodu", PARAMETRE.USER_FIRMA_KODU);
            Sorgulanacak.addProperty("Donem_Kodu", PARAMETRE.USER_DONEM_KODU);
            Sorgulanacak.addProperty("Hesap_Kodu",PARAMETRE.USER_HESAP_KODU);
            Sorgulanacak.addProperty("Musteri_Ref", params[1].toString());
            // Belge_No carries the order ref from the row, and Onay_Durumu carries whatever filter
            // the caller passed, here "HEPSİ".
            Sorgulanacak.addProperty("Belge_No", params[2].toString());
            Sorgulanacak.addProperty("Onay_Durumu", params[3].toString());
            Sorgulanacak.addProperty("Send_DataBase",PARAMETRE.SABIT_SEND_DATABASE);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Sorgulanacak);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

            try {
                //Webe Sorguyu Göndericez Ve ilgili Sorguyu Gönderdik
                androidHttpTransport.call(SOAP_ACTION, envelope);

                //İnternetten Gelen Sonuç Buraya Basılıyor
                SoapObject resultsString = (SoapObject) envelope.getResponse();
                SoapObject DataSet = (SoapObject) resultsString.getProperty("diffgram");
                DataSet = (SoapObject) DataSet.getProperty("NewDataSet");

                // The same column-to-field copy as Siparis_Ekle, so the entry screen gets the same
                // fields for new and existing orders.
                for (int p = 0; p < DataSet.getPropertyCount(); p++) {
                    SoapObject temp1 = (SoapObject) DataSet.getProperty(p);

                    PARAMETRE.SIPARIS_REF_KODU = temp1.getProperty("SIPARIS_REF").toString().toUpperCase();
                    PARAMETRE.SIPARIS_NO = temp1.getProperty("SIPARIS_NO").toString().toUpperCase();
                    PARAMETRE.SIPARIS_TARIHI = temp1.getProperty("SIPARIS_TARIHI").toString().toUpperCase();
                    PARAMETRE.SIPARIS_MUSTERI_ADI = temp1.getProperty("MUSTERI_ADI").toString().toUpperCase();
                    PARAMETRE.SIPARIS_ISYERI_KODU = temp1.getProperty("ISYERI_KODU").toString().toUpperCase();
                    PARAMETRE.SIPARIS_BOLUM_KODU = temp1.getProperty("BOLUM_KODU").toString().toUpperCase();
                    PARAMETRE.SIPARIS_KISA_NOT= temp1.getProperty("KISA_NOT").toString().toUpperCase().replace("ANYTYPE{}","MERKEZ");
                    PARAMETRE.SIPARIS_ELEMAN_ONAY = temp1.getProperty("ELEMAN_ONAY").toString().toUpperCase();
                    PARAMETRE.SIPARIS_DEPO_KODU = temp1.getProperty("DEPO_KODU").toString().toUpperCase();
                    PARAMETRE.SIPARIS_BRUT = temp1.getProperty("SATIR_TUTARI").toString().toUpperCase();
                    PARAMETRE.SIPARIS_KDV = temp1.getProperty("KDV_TUTARI").toString().toUpperCase();
                    PARAMETRE.SIPARIS_NET = temp1.getProperty("SIPARIS_TUTARI").toString().toUpperCase();
                }
                PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu";
            } catch (IOException | XmlPullParserException e) {
                PARAMETRE.SABIT_MESAJ = e.toString();
                return PARAMETRE.SABIT_MESAJ;
            } catch (Exception e) {
                PARAMETRE.SABIT_MESAJ = e.toString();
            }
            // null means go on to the entry screen. This also happens after a non-I/O exception,
            // in which case the SIPARIS_* fields keep their earlier values.
            return null;
        }
    }
}
