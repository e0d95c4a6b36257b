/*
 * Lists accounts fetched from a SOAP service and shows their summed debit and credit balances and
 * row count. The user can pick one account and go on to Islemler_Menu with it. onCreate binds the
 * views, fills the route spinner and starts a Hesap_Listem query, and the search button and a tap
 * on the search field run it again. onPreExecute clears the totals and the selected account
 * reference, and doInBackground builds the rows and sums the balances into static fields.
 * onPostExecute binds the rows and installs a row-click handler that copies the chosen row into
 * Parametreler fields, which the Islemler button checks.
 */
package com.example.egamobile;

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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class CariHesapBilgi_Menu extends AppCompatActivity {

	/**
	 * Returning true without calling super swallows the back key, so the Kapat button is the only
	 * way out of this screen.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK){ return true; }
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Fields read through this instance, such as CARI_HESAP_REF, are also read as
	 * Parametreler.CARI_HESAP_REF. A Java class cannot have an instance field and a static field
	 * with the same name, so both paths use the same static field.
	 */
	private static Parametreler PARAMETRE = new Parametreler();
	private static Context context;
	private static ProgressDialog loading;
	private static ArrayAdapter<String> RutAdapter;
	private static ConnectivityManager Baglanti;
	/**
	 * Filled only when a network is available in onCreate. Otherwise the spinner has no adapter
	 * and the search handlers report that no selection was made.
	 */
	List<String> RutData;
	private static ListView Listelerim;
	private static Spinner RutListesi;
	private static TextView Borc_Bakiye,Alacak_Bakiye;
	private static TextView Nokta_Adedi;
	private static TextView Hesap_Kodu,Hesap_Adi;
	private static ImageButton Button_Arama,Button_Kapat,Button_Islemler;
	private static EditText Arama_Text;
	private static DecimalFormat Decimal0 = new DecimalFormat("#,##0");
	private static DecimalFormat Decimal2 = new DecimalFormat("#,##0.00");
	/**
	 * The totals are summed on the background thread and displayed in onPostExecute, so they are
	 * reset both before each query and again right before the parse loop.
	 */
	private static float BorcBakiye = 0;
	private static float AlacakBakiye = 0;
	private static float NoktaAdedi = 0;

	@Override	protected void onCreate(Bundle savedInstanceState)	{
        super.onCreate(savedInstanceState);
		setContentView(R.layout.carihesaplarim_menu);
		Listelerim = (ListView) findViewById(R.id.Listem);
		RutListesi = (Spinner) findViewById(R.id.Rut_Liste) ;
		Borc_Bakiye = (TextView) findViewById(R.id.Borc_Bakiye) ;
		Alacak_Bakiye = (TextView) findViewById(R.id.Alacak_Bakiye) ;
		Nokta_Adedi = (TextView) findViewById(R.id.Nokta_Adedi) ;
		Hesap_Kodu = (TextView) findViewById(R.id.Hesap_Kodu) ;
		Hesap_Adi = (TextView) findViewById(R.id.Hesap_Adi) ;
		Button_Arama = (ImageButton) findViewById(R.id.Button_Arama);
		Button_Kapat = (ImageButton) findViewById(R.id.Button_Kapat);
		Button_Islemler = (ImageButton) findViewById(R.id.Button_Islemler);
		Arama_Text = (EditText) findViewById(R.id.Arama_Text);
		Hesap_Kodu.setText(Parametreler.USER_HESAP_KODU);
		Hesap_Adi.setText(Parametreler.USER_HESAP_ADI);
		BorcBakiye = 0;
		AlacakBakiye = 0;
		Borc_Bakiye.setText(Decimal0.format((BorcBakiye)));
		Alacak_Bakiye.setText(Decimal0.format((AlacakBakiye)));
		// AllCaps upper-cases typed search text, matching the upper-casing applied to most fields
		// parsed from the response.
		Arama_Text.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
		Arama_Text.setText("");
		Arama_Text.requestFocus();
		// Focus is requested but the soft keyboard is kept hidden when the screen opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		Baglanti = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network info means no connection. In that case no adapter or initial query
		// is set up, though the button listeners below are still attached.
		if ( Baglanti.getActiveNetworkInfo() == null)	{
			Toast.makeText(getApplication(),"İnternet Bağlantınız Yok.",Toast.LENGTH_SHORT).show();
		}else{
			RutData = new ArrayList<String>(); RutData.clear(); RutData.add("RUT İÇİ"); RutData.add("RUT DIŞI");
			RutAdapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item, RutData);
			RutAdapter.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
			RutListesi.setAdapter(RutAdapter);
			RutListesi.setSelection(0);
			// The five arguments map to doInBackground params[0..4]: query type, search text
			// (empty here), route, workplace code and the list background color string.
			new Hesap_Listem().execute("1",Arama_Text.getText().toString(),"RUT İÇİ","HEPSİ","#320202"); // Kayıtları Listele
		}
		//=============== Kapat Butonu Olayı //============================================================
		Button_Kapat.setOnClickListener(new View.OnClickListener() {
			@Override	public void onClick(View v) {
				// Starts the main menu and finishes this activity so it does not stay on the back
				// stack.
				startActivity(new Intent(CariHesapBilgi_Menu.this, Ana_Menu.class));
				CariHesapBilgi_Menu.this.finish();
			}  });
		//=============== İşlemler Butonu Olayı //============================================================
        Button_Islemler.setOnClickListener(new View.OnClickListener() {
            @Override	public void onClick(View v) {
                if ( Baglanti.getActiveNetworkInfo() == null)	{
                    Toast.makeText(getApplication(),"İnternet Bağlantınız Yok.",Toast.LENGTH_SHORT).show();
                }else{
					// CARI_HESAP_REF is cleared in onPreExecute and set only by a row click, so it
					// is non-empty only after a row from the latest list has been tapped.
					if ( Parametreler.CARI_HESAP_REF.equals("") ){
						Toast.makeText(getApplication(), "Hesap Seçmediniz!", Toast.LENGTH_SHORT).show();
					}else{
						startActivity(new Intent(CariHesapBilgi_Menu.this, Islemler_Menu.class));
						CariHesapBilgi_Menu.this.finish();
					}
                }
            }  });
        //=============== Arama Oku //============================================================
		Arama_Text.setOnClickListener(new View.OnClickListener() {
			@Override	public void onClick(View v) {
				// With empty text no query runs.
				if ( Arama_Text.getText().toString().equals("")){
					Toast.makeText(getApplication(),"Barkod Kodu Boş Bırakılamaz!.",Toast.LENGTH_SHORT).cancel();
				} else{
					if ( Baglanti.getActiveNetworkInfo() == null)	{
						Toast.makeText(getApplication(),"İnternet Bağlantınız Yok.",Toast.LENGTH_SHORT).show();
					}else if ( RutListesi.getSelectedItem() == null)	{
						Toast.makeText(getApplication(),"Seçim Yapmadınız",Toast.LENGTH_SHORT).show();
					}else{
						// Same query as the search button, but only reached when the field holds
						// text.
						new Hesap_Listem().execute("1",Arama_Text.getText().toString(),RutListesi.getSelectedItem().toString(),"HEPSİ","#320202"); // Kayıtları Listele
					}
				}
			}  });
		//=============== Arama Butonu Olayını //============================================================
		Button_Arama.setOnClickListener(new View.OnClickListener() {
			@Override	public void onClick(View v) {
				if ( Baglanti.getActiveNetworkInfo() == null)	{
					Toast.makeText(getApplication(),"İnternet Bağlantınız Yok.",Toast.LENGTH_SHORT).show();
				}else if ( RutListesi.getSelectedItem() == null)	{
					Toast.makeText(getApplication(),"Seçim Yapmadınız",Toast.LENGTH_SHORT).show();
				}else{
					// Unlike a tap on the search field, the button also runs with empty search
					// text, which matches the initial unfiltered load.
					new Hesap_Listem().execute("1",Arama_Text.getText().toString(),RutListesi.getSelectedItem().toString(),"HEPSİ","#320202"); // Kayıtları Listele
				}
			}  });
	
	}  //========Main Sonu==========================================================

//****************** Hesap Listele
public class Hesap_Listem extends AsyncTask<String, String, String> {
	private final String NAMESPACE    = "http://www.tedarik-servis.example/";
	private final String METHOD_NAME  = "Read_CariHesaplar";
	private final String SOAP_ACTION  = NAMESPACE + METHOD_NAME;
	/**
	 * Built when the task is constructed, so it uses whatever server address Parametreler holds at
	 * that moment.
	 */
	private final String URL          = "http://" + Parametreler.SABIT_SUNUCU_IP + "/Service.asmx";
	/**
	 * A new task is created for every query, so each list starts empty and the count shown in
	 * onPreExecute is 0.
	 */
	List<Map<String, String>> Datam = new ArrayList<>();

	@Override
	protected void onPreExecute() {
		loading = new ProgressDialog(CariHesapBilgi_Menu.this);
		loading.setMessage("Lütfen Bekleyiniz...");
		loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loading.show();
		loading.setCancelable(false);
		BorcBakiye = 0;
		AlacakBakiye = 0;
		Borc_Bakiye.setText(Decimal0.format(BorcBakiye));
		Alacak_Bakiye.setText(Decimal0.format(AlacakBakiye));
		Nokta_Adedi.setText(Decimal0.format(Datam.size()));
		// Clearing the reference forces a new row selection before the Islemler button will
		// proceed.
		PARAMETRE.CARI_HESAP_REF = "";
	}

	@Override
	protected void onPostExecute(String RecMesaj) {
		loading.dismiss();
		Toast.makeText(CariHesapBilgi_Menu.this, "Mesaj Yok", Toast.LENGTH_SHORT).cancel();
		// RecMesaj is non-null only for IO or XML parse failures. Other exceptions end with a null
		// result, so no toast is shown.
		if (RecMesaj != null) Toast.makeText(CariHesapBilgi_Menu.this, RecMesaj, Toast.LENGTH_SHORT).show();
		final String[] from = new String[] {"HESAP_KODU","HESAP_TARIHI","HESAP_ADI","HESAP_ADRESI","HESAP_SEHIR","BORC_BAKIYE","ALACAK_BAKIYE","HESAP_SEMT","HESAP_GSM","HESAP_MAIL","RISK_LIMIT","BAKIYE","HESAP_REF","RISK_ASIMI"};
		// SimpleAdapter binds from[i] to to[i] only for the 7 view ids, so only the first 7 keys
		// appear in a row. The remaining keys stay in each map for the click handler.
		final int[] to    = new int[] { R.id.Hesap_Kodu,R.id.Hesap_Tarih, R.id.Musteri_Adi,R.id.Musteri_Adresi,R.id.Sehir_Adi,R.id.Borc_Bakiye,R.id.Alacak_Bakiye};
		final SimpleAdapter ADA = new SimpleAdapter(CariHesapBilgi_Menu.this, Datam, R.layout.carihesaplarim_satir, from, to);
		Listelerim.setAdapter(ADA);
		// The color string comes from params[4] via doInBackground. Color.parseColor throws on a
		// string it cannot parse.
		Listelerim.setBackgroundColor(Color.parseColor(Parametreler.SABIT_RENK_SEC));
		//============================ Satırı Seç =============================================================
		Listelerim.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override			public void onItemClick(AdapterView<?> Arg0, View Arg1, int Arg2, long Arg3) {
				// getItem returns the row map itself, and the cast holds because every row is
				// built as a HashMap. Every key read below is put for each row in doInBackground,
				// so the get calls do not return null.
				final HashMap<String, Object> DataOku = (HashMap<String, Object>) ADA.getItem(Arg2);
				PARAMETRE.CARI_HESAP_REF     = DataOku.get("HESAP_REF").toString();
				PARAMETRE.CARI_HESAP_KODU    = DataOku.get("HESAP_KODU").toString();
				PARAMETRE.CARI_HESAP_ADI     = DataOku.get("HESAP_ADI").toString();
				PARAMETRE.CARI_HESAP_TARIHI  = DataOku.get("HESAP_TARIHI").toString();
				PARAMETRE.CARI_HESAP_ADRESI  = DataOku.get("HESAP_ADRESI").toString();
				PARAMETRE.CARI_HESAP_SEMT    = DataOku.get("HESAP_SEMT").toString();
				PARAMETRE.CARI_HESAP_SEHIR   = DataOku.get("HESAP_SEHIR").toString();
				PARAMETRE.CARI_VERGI_DA      = DataOku.get("VERGI_DA").toString();
				PARAMETRE.CARI_VERGI_NO      = DataOku.get("VERGI_NO").toString();
				PARAMETRE.CARI_HESAP_GSM     = DataOku.get("HESAP_GSM").toString();
				PARAMETRE.CARI_HESAP_MAIL    = DataOku.get("HESAP_MAIL").toString();
				PARAMETRE.CARI_BAKIYE        = DataOku.get("BAKIYE").toString();
				PARAMETRE.CARI_RISK_LIMIT    = DataOku.get("RISK_LIMIT").toString();
				PARAMETRE.CARI_RISK_ASIMI    = DataOku.get("RISK_ASIMI").toString();
				PARAMETRE.CARI_BORC_BAKIYE   = DataOku.get("BORC_BAKIYE").toString();
				PARAMETRE.CARI_ALACAK_BAKIYE = DataOku.get("ALACAK_BAKIYE").toString();

			}	});
		//============================ Satırı Seç Sonu =============================================================
		Borc_Bakiye.setText(Decimal0.format(BorcBakiye));
		Alacak_Bakiye.setText(Decimal0.format(AlacakBakiye));
		Nokta_Adedi.setText(Decimal0.format(Datam.size()));
	}	//======================= Sorgu Sonu

	@Override
	protected String doInBackground(String... params) { PARAMETRE.SABIT_RENK_SEC = params[4].toString();
		final SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
		Sorgulanacak.addProperty("Sorgu_Tipi",  params[0].toString());
		Sorgulanacak.addProperty("Firma_Kodu",  PARAMETRE.USER_FIRMA_KODU);
		Sorgulanacak.addProperty("Donem_Kodu",  PARAMETRE.USER_DONEM_KODU);
		Sorgulanacak.addProperty("Hesap_Kodu",  PARAMETRE.USER_HESAP_KODU);
		Sorgulanacak.addProperty("Aranan_Kisi", params[1].toString());
		Sorgulanacak.addProperty("Rut_Kodu",    params[2].toString());
		Sorgulanacak.addProperty("Isyeri_Kodu", params[3].toString());
		Sorgulanacak.addProperty("Send_DataBase",PARAMETRE.SABIT_SEND_DATABASE);
		final SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// dotNet=true makes ksoap2 serialize the request in the form expected by an ASP.NET .asmx
		// service.
		soapEnvelope.dotNet = true;	soapEnvelope.setOutputSoapObject(Sorgulanacak);
		final HttpTransportSE androidHttpTranport = new HttpTransportSE(URL);
		try    { androidHttpTranport.call(SOAP_ACTION, soapEnvelope);
			final SoapObject DataOku = (SoapObject) soapEnvelope.getResponse();
			// The response is a serialized DataSet: its diffgram holds NewDataSet, whose children
			// are the result rows.
			final SoapObject DataTip = (SoapObject) DataOku.getProperty("diffgram");
			final SoapObject DataSet = (SoapObject) DataTip.getProperty("NewDataSet");
			// Clearing here keeps list and totals consistent if the same task data were refilled.
			Datam.clear();BorcBakiye = 0;AlacakBakiye = 0;
			for (int i = 0; i < DataSet.getPropertyCount(); i++) {
				Map<String, String> datanum = new HashMap<String, String>();
				final SoapObject GetData = (SoapObject) DataSet.getProperty(i);

				datanum.put("HESAP_REF",     GetData.getProperty("HESAP_REF").toString());
				datanum.put("HESAP_KODU",    GetData.getProperty("HESAP_KODU").toString().toUpperCase());
				datanum.put("HESAP_TARIHI",  GetData.getProperty("HESAP_TARIHI").toString());
				datanum.put("HESAP_ADI",     GetData.getProperty("HESAP_ADI").toString().toUpperCase());
				datanum.put("HESAP_ADRESI",  GetData.getProperty("HESAP_ADRESI").toString().toUpperCase());
				datanum.put("HESAP_SEMT",    GetData.getProperty("HESAP_SEMT").toString().toUpperCase());
				datanum.put("HESAP_SEHIR",   GetData.getProperty("HESAP_SEHIR").toString().toUpperCase());
				datanum.put("VERGI_DA",      GetData.getProperty("VERGI_DA").toString().toUpperCase());
				datanum.put("VERGI_NO",      GetData.getProperty("VERGI_NO").toString().toUpperCase());
				datanum.put("HESAP_GSM",     GetData.getProperty("HESAP_GSM").toString().toUpperCase());
				datanum.put("HESAP_MAIL",    GetData.getProperty("HESAP_MAIL").toString());
				datanum.put("BAKIYE",        GetData.getProperty("BAKIYE").toString().toUpperCase());
				datanum.put("RISK_LIMIT",    GetData.getProperty("RISK_LIMIT").toString().toUpperCase());
				datanum.put("RISK_ASIMI",    GetData.getProperty("RISK_ASIMI").toString().toUpperCase());

				// Overwritten for each row, so after the loop it holds the last row's message.
				PARAMETRE.GELEN_MESAJ = GetData.getProperty("READ_MESAGE").toString();
				// The sign of BAKIYE picks the column. For "-1250.75", AlacakBakiye grows by
				// 1250.75 and ALACAK_BAKIYE shows "1,251" with BORC_BAKIYE "0". For "300",
				// BorcBakiye grows by 300 and BORC_BAKIYE shows "300". An empty BAKIYE makes
				// substring throw, and the general catch ends the loop with the rows parsed so
				// far.
				String Durum = GetData.getProperty("BAKIYE").toString().substring(0,1);
				if ( Durum.equals("-")){ //Alacak
					// A parse failure is ignored here, but the next put parses the same text
					// outside any inner try. A non-numeric value therefore still throws and ends
					// the loop through the outer catch.
					try { AlacakBakiye = AlacakBakiye + Float.parseFloat(GetData.getProperty("BAKIYE").toString().replaceAll("-",""));
					} catch(Exception ex) { }
					datanum.put("BORC_BAKIYE",Decimal0.format(Float.parseFloat("0.00")));
					datanum.put("ALACAK_BAKIYE",Decimal0.format(Float.parseFloat(GetData.getProperty("BAKIYE").toString().replaceAll("-",""))));
				}else{
					try { BorcBakiye = BorcBakiye + Float.parseFloat(GetData.getProperty("BAKIYE").toString());
					} catch(Exception ex) { }
					datanum.put("BORC_BAKIYE",Decimal0.format(Float.parseFloat(GetData.getProperty("BAKIYE").toString())));
					datanum.put("ALACAK_BAKIYE",Decimal0.format(Float.parseFloat("0.00")));
				}
				Datam.add(datanum);
			}  //************  For Sonu ************************************************
			// Set only when every row parsed without an exception.
			PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu";
		}  catch (IOException | XmlPullParserException ex) { PARAMETRE.SABIT_MESAJ = ex.toString(); return ex.toString();
		}  catch (Exception ex)     { PARAMETRE.SABIT_MESAJ = ex.toString(); }

		// Returned both on success and after a general exception, which is why onPostExecute then
		// shows no message.
		return null;
	}	//======================= doinback Sonu
} //********** Asıl Sorgu Döngüs Sonu *************************************************************************---
	
}
