/*
 * Shows a sales reporting menu: a header filled from the shared parameters, two sales totals and a
 * list of per-row sales figures, plus buttons that open other screens and finish this one. When a
 * network is present, onCreate starts a background SOAP request whose response rows become a list
 * of string maps, while the quantity and amount columns are summed into static totals. The task
 * runs in order: onPreExecute shows a spinner and zeroes the totals, doInBackground fills Datam
 * and the totals, and onPostExecute binds the list, sets its color and writes the totals. Views,
 * totals and the dialog are static fields shared between the activity and the task.
 */
package com.example.egamobile;

import android.annotation.SuppressLint;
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
import android.widget.Button;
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
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Raporlama_Menu extends AppCompatActivity{
	/**
	 * Shared parameter holder: the user account, server address, list color and status message all
	 * pass through it between this screen and the task.
	 */
	private static Parametreler PARAMETRE = new Parametreler();
	/**
	 * Groups thousands with no decimals, so 1234.6 is shown as "1,235".
	 */
	private static DecimalFormat Decimal0 = new DecimalFormat("#,##0");
	private static DecimalFormat Decimal2 = new DecimalFormat("#,##0.00");
	private static Context context;
	private static ProgressDialog loading;
	private static ConnectivityManager Baglanti;

	/**
	 * Running totals: zeroed in onPreExecute and again before summing in doInBackground, then
	 * shown in onPostExecute.
	 */
	private static double SatisTutari = 0;
	private static double SatisMiktari = 0;

    private static ImageButton Button_Kapat;
	private static ImageButton Button_Menu;

	private static Button Button_Finans;
	private static Button Button_Fatura;
	private static Button Button_Siparis;
	private static Button Button_Stok;

	private static TextView Ega_Yazilim;
	private static TextView Version_Kodu;
	private static TextView Hesap_Kodu;
	private static TextView Hesap_Adi;

	private static TextView Satis_Miktari;
	private static TextView Satis_Tutari;
	private static ListView Listelerim;

	// The back key is swallowed; navigation goes through the menu buttons
	@Override
	public boolean onKeyDown(int KeyAdi , KeyEvent event) {
		// Returning true consumes the back key, so this screen can only be left through its
		// buttons; every other key goes to the default handling.
		switch (KeyAdi) {
			case KeyEvent.KEYCODE_BACK:
				return true;
		}
		return super.onKeyDown(KeyAdi, event);
	}

	@SuppressLint("MissingInflatedId")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
    			super.onCreate(savedInstanceState);
    			setContentView(R.layout.raporlama_menu);  

				Listelerim = (ListView) findViewById(R.id.Listem);

				Button_Kapat = (ImageButton)findViewById(R.id.Button_Kapat);
				Button_Menu = (ImageButton)findViewById(R.id.Button_Menu);

                Ega_Yazilim = (TextView)findViewById(R.id.Ega_Yazilim);
                Version_Kodu = (TextView)findViewById(R.id.Version_Kodu);
				Hesap_Kodu = (TextView)findViewById(R.id.Hesap_Kodu);
				Hesap_Adi = (TextView)findViewById(R.id.Hesap_Adi);
				Satis_Miktari = (TextView)findViewById(R.id.Satis_Miktari);
				Satis_Tutari = (TextView)findViewById(R.id.Satis_Tutarı);

				Button_Finans = (Button)findViewById(R.id.Button_Finans);
				Button_Fatura = (Button)findViewById(R.id.Button_Fatura);
				Button_Siparis = (Button)findViewById(R.id.Button_Siparis);
				Button_Stok = (Button)findViewById(R.id.Button_Stok);


			    // The header is filled before any network call, so it shows even when there is no
			    // connection.
			    Hesap_Kodu.setText(PARAMETRE.USER_HESAP_KODU);
			    Hesap_Adi.setText(PARAMETRE.USER_HESAP_ADI);

			    Ega_Yazilim.setText(PARAMETRE.SABIT_EGA_YAZILIM);
			    Version_Kodu.setText("Version " + PARAMETRE.SABIT_VERSION_KODU.toString());

				// Keeps the soft keyboard hidden when the screen opens.
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

				Baglanti = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
				// A null active network means no connection; the task is then never started, so
				// the list stays empty and the totals keep their layout text.
				if (Baglanti.getActiveNetworkInfo() == null ) {
					Toast.makeText(getApplication() , "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();
				} else {
					// The first argument is sent as Sorgu_Tipi; the second becomes the list
					// background color applied in onPostExecute.
					new Satis_Raporlama().execute("4" , PARAMETRE.BEKLENEN_RENK);
				}

				Button_Menu.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The menu and close buttons do the same thing: open Ana_Menu and finish
						// this activity so it is not left on the back stack.
						Intent ac = new Intent(getApplicationContext(), Ana_Menu.class);
						startActivity(ac);
						finish();
					}
				});

				Button_Kapat.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent ac = new Intent(getApplicationContext(), Ana_Menu.class);
						startActivity(ac);
						finish();
					}
				});

				Button_Fatura.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent ac = new Intent(Raporlama_Menu.this , Satis_Raporu_Menu.class);
						startActivity(ac);
						finish();
					}
				});

				Button_Siparis.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent ac = new Intent(Raporlama_Menu.this , Siparis_Durum_Menu.class);
						startActivity(ac);
						finish();
					}
				});

				Button_Stok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The stock and finance buttons only show a short toast and stay on this
						// screen.
						Toast.makeText(getApplication(), "Bu Bölüm Daha Yazılmadı." , Toast.LENGTH_SHORT).show();
					}
				});

				Button_Finans.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Toast.makeText(getApplication(), "Bu Bölüm Daha Yazılmadı." , Toast.LENGTH_SHORT).show();
					}
				});

    	}

	/**
	 * An inner (non-static) class, so it can use Raporlama_Menu.this for the dialog, toasts and
	 * adapter.
	 */
	public class Satis_Raporlama extends AsyncTask<String, String, String> {
		final String NAMESPACE = "http://www.ornekbilisim.example/";
		final String METHOD_NAME = "Read_SatisRaporu";
		final String SOAP_ACTION = "http://www.ornekbilisim.example/Read_SatisRaporu";
		/**
		 * The endpoint is built when the task is created, from the server IP held in the
		 * parameters.
		 */
		final String URL = "http://" + PARAMETRE.SABIT_SUNUCU_IP + "/Service.asmx";
		/**
		 * Filled on the background thread and handed to the adapter only after doInBackground
		 * returns.
		 */
		List<Map<String, String>> Datam = new ArrayList<Map<String, String>>();

		@Override
		protected void onPreExecute() {
		 	loading = new ProgressDialog(Raporlama_Menu.this);
	        loading.setMessage("Lütfen Bekleyiniz...");
	        loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        loading.show();
	        // Once set, the spinner cannot be closed by the user; only onPostExecute dismisses it.
	        loading.setCancelable(false);
			PARAMETRE.FATURA_REF_KODU = "";
	        SatisMiktari = 0;
			SatisTutari = 0;
			// The totals read "0" while the request runs.
			Satis_Miktari.setText(Decimal0.format(SatisMiktari));
			Satis_Tutari.setText(Decimal0.format(SatisTutari));
	    }

		@Override
		protected void onPostExecute(String RecMesaj) {
			loading.dismiss();
			Toast hata = Toast.makeText(Raporlama_Menu.this, "Mesaj Yok", Toast.LENGTH_SHORT);
			hata.cancel();
			// A message toast appears only when doInBackground returns a non-null string, which
			// happens only for IOException or XmlPullParserException; on success or any other
			// exception it returns null and the text stays only in SABIT_MESAJ.
			if (RecMesaj != null) Toast.makeText(Raporlama_Menu.this, RecMesaj, Toast.LENGTH_SHORT).show();

			// The keys and view ids pair up by position, so both arrays must keep the same length
			// and order.
			String[] from = new String[] { "FIRMA_KODU" , "BOLUM_KODU" , "SATIS_MIKTARI","SATIS_TUTARI","FATURA_ADET" , "SKU_ADET" , "NOKTA_ADET" };
			int[] views = new int[] { R.id.Firma_Kodu,R.id.Bolum_Kodu,R.id.Satis_Miktari,R.id.Satis_Tutari,R.id.Fatura_Adet,R.id.Sku_Adet,R.id.Nokta_Adet };
			SimpleAdapter ADA = new SimpleAdapter(Raporlama_Menu.this , Datam, R.layout.raporlama_satir, from, views);
			Listelerim.setAdapter(ADA);

			// The color string was stored from the second execute argument at the start of
			// doInBackground.
			Raporlama_Menu.Listelerim.setBackgroundColor(Color.parseColor(PARAMETRE.SABIT_RENK_SEC));

			Satis_Miktari.setText(Decimal0.format(SatisMiktari));
			Satis_Tutari.setText(Decimal0.format(SatisTutari));

		}

		@Override
		protected String doInBackground(String... params) {
			// Stored before the SOAP call, so the color is still set even when the call fails.
			PARAMETRE.SABIT_RENK_SEC = params[1].toString();
			
			SoapObject Sorgulanacak = new SoapObject(NAMESPACE, METHOD_NAME);
			Sorgulanacak.addProperty("Sorgu_Tipi" , params[0].toString());		
			Sorgulanacak.addProperty("Firma_Kodu" , PARAMETRE.USER_FIRMA_KODU);
			Sorgulanacak.addProperty("Donem_Kodu" , PARAMETRE.USER_DONEM_KODU);
			Sorgulanacak.addProperty("Hesap_Kodu" , PARAMETRE.USER_HESAP_KODU);
			Sorgulanacak.addProperty("Send_DataBase", PARAMETRE.SABIT_SEND_DATABASE);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// Makes ksoap2 encode the request the way .NET ASMX services expect.
			envelope.dotNet = true;
			envelope.setOutputSoapObject(Sorgulanacak);
			HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
			try {
				androidHttpTransport.call(SOAP_ACTION, envelope);
				SoapObject sonuc = (SoapObject) envelope.getResponse();
				// The response is a serialized DataSet: diffgram, then NewDataSet, whose children
				// are the individual rows.
				SoapObject DataSet = (SoapObject) sonuc.getProperty("diffgram");
				DataSet = (SoapObject) DataSet.getProperty("NewDataSet");
				// Clearing and zeroing here means the totals count only rows from this response.
				Datam.clear();
				SatisMiktari = 0;
				SatisTutari = 0;
				for (int i = 0; i < DataSet.getPropertyCount(); i++) {
					Map<String, String> datanum = new HashMap<String, String>();
					SoapObject GetData = (SoapObject) DataSet.getProperty(i);
					datanum.put("FIRMA_KODU"   , GetData.getProperty("FIRMA_KODU").toString());
					datanum.put("BOLUM_KODU"   , GetData.getProperty("BOLUM_KODU").toString());
					// Each numeric column is parsed and shown rounded with no decimals; for
					// example "1234.56" becomes "1,235".
					datanum.put("SATIS_MIKTARI", Decimal0.format(Float.parseFloat(GetData.getProperty("SATIS_MIKTARI").toString())));
					datanum.put("SATIS_TUTARI" , Decimal0.format(Float.parseFloat(GetData.getProperty("SATIS_TUTARI").toString())));
					datanum.put("FATURA_ADET"  , Decimal0.format(Float.parseFloat(GetData.getProperty("FATURA_ADET").toString())));
					datanum.put("SKU_ADET"     , Decimal0.format(Float.parseFloat(GetData.getProperty("SKU_ADET").toString())));
					datanum.put("NOKTA_ADET"   , Decimal0.format(Float.parseFloat(GetData.getProperty("NOKTA_ADET").toString())));
					// The totals re-parse the raw strings as double and round only on display;
					// rows with SATIS_TUTARI 100.4 and 200.4 give 300.8, shown as "301".
					SatisTutari = SatisTutari + Double.parseDouble(GetData.getProperty("SATIS_TUTARI").toString());
					SatisMiktari = SatisMiktari + Double.parseDouble(GetData.getProperty("SATIS_MIKTARI").toString());
					Datam.add(datanum);
				}
				PARAMETRE.SABIT_MESAJ = "Bilgiler Okundu";
			} catch (IOException | XmlPullParserException e) {
				// This message is returned, so onPostExecute shows it in a toast.
				PARAMETRE.SABIT_MESAJ = e.toString();
				return PARAMETRE.SABIT_MESAJ;
			} catch (Exception e) {
				// Any other failure, such as a missing property, a cast error or an unparsable
				// number, is only recorded; rows added before it stay in Datam and are still shown
				// with partial totals.
				PARAMETRE.SABIT_MESAJ = e.toString();
			}
			return null;
		}
	}

}
