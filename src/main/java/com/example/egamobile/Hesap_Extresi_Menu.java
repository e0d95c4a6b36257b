/*
 * Shows a statement screen that lists rows fetched from a SOAP web service at SABIT_SUNUCU_IP. On
 * creation, if a network is available, Isyeri_Yukle loads a list of codes into the Isyeri_Liste
 * spinner; each selection the spinner reports, and each press of Button_Arama, runs Hesap_Extre
 * for the chosen code, which builds list rows and totals two amount columns into static fields
 * that its onPostExecute shows. Tapping a row copies that row's fields into shared static values
 * from Parametreler, which Button_Ayrinti reads before opening Fatura_Ayrinti_Menu. Both tasks
 * write SABIT_MESAJ, and Hesap_Extre also sets SABIT_RENK_SEC for the list background.
 */
package com.example.egamobile;

import static com.example.egamobile.Parametreler.*;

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

public class Hesap_Extresi_Menu extends AppCompatActivity
{
	private static ListView Listelerim;
	private static Spinner Isyeri_Liste;
	private static TextView Hesap_Kodu,Hesap_Adi,Belge_Adedi;
	private static TextView Bas_TarihT,Bit_TarihT;
	private static ImageButton Button_Kapat,Button_Ayrinti,Button_Arama;
	private static TextView Borc_Bakiye,Alacak_Bakiye,Kalan_Bakiye;
	List<String> IsyeriData;
	private static ArrayAdapter<String> IsyeriAdapter;
	private static Context context;
	private static ProgressDialog loading;
	private static TextView Musteri_Kodu,Musteri_Adi,Musteri_Tarihi,Musteri_Sehir,Musteri_Semt;
	private static DatePickerDialog Basala_Tarih,Bittir_Tarih;
	private static Calendar Takvim;
	private static Parametreler PARAMETRE=new Parametreler();
	private static ConnectivityManager Baglanti;
	/**
	 * Both formats use the same pattern: thousands grouping and no fraction digits, so amounts are
	 * rounded to whole units, with the grouping separator taken from the default locale.
	 */
	private static DecimalFormat Decimal0=new DecimalFormat("#,##0");
	private static DecimalFormat Decimal2=new DecimalFormat("#,##0");
	/**
	 * Running sums that Hesap_Extre.doInBackground resets to zero and fills, and that its
	 * onPostExecute reads; AsyncTask runs onPostExecute after doInBackground, so the reads see the
	 * finished sums.
	 */
	private static float B_Bakiye=0f,A_Bakiye=0f;


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key is consumed, so Button_Kapat is the only way off this screen shown here.
		if (keyCode==KeyEvent.KEYCODE_BACK)
			return true;
		else
			return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.hesapextresi_menu);
		initDatePicker();
		Listelerim =findViewById(R.id.Listem);

		Isyeri_Liste =findViewById(R.id.Isyeri_Liste);
		Hesap_Kodu =findViewById(R.id.Hesap_Kodu);
		Hesap_Adi =findViewById(R.id.Hesap_Adi);
		Belge_Adedi =findViewById(R.id.Belge_Adedi);

		Bas_TarihT =findViewById(R.id.Bas_TarihT);
		Bit_TarihT =findViewById(R.id.Bit_TarihT);

		Button_Kapat =findViewById(R.id.Button_Kapat);
		Button_Ayrinti =findViewById(R.id.Button_Ayrinti);
		Button_Arama =findViewById(R.id.Button_Arama);

		Borc_Bakiye =findViewById(R.id.Borc_Bakiye);
		Alacak_Bakiye =findViewById(R.id.Alacak_Bakiye);
		Kalan_Bakiye =findViewById(R.id.Kalan_Bakiye);

		Musteri_Kodu =findViewById(R.id.Musteri_Kodu);
		Musteri_Adi =findViewById(R.id.Musteri_Adi);
		Musteri_Tarihi =findViewById(R.id.Hesap_Tarihi);
		Musteri_Semt =findViewById(R.id.Hesap_Semt);
		Musteri_Sehir =findViewById(R.id.Hesap_Sehir);

		Musteri_Kodu.setText(CARI_HESAP_KODU);
		Musteri_Adi.setText(CARI_HESAP_ADI);
		Musteri_Tarihi.setText(CARI_HESAP_TARIHI);
		Musteri_Semt.setText(CARI_HESAP_SEMT);
		Musteri_Sehir.setText(CARI_HESAP_SEHIR);

		// getTodaysDate returns day.month.year with two-digit day and month, so substring(6,10) is
		// the four-digit year; for day 7, month 3 the start field becomes 01.01. followed by that
		// year.
		Bas_TarihT.setText("01."+"01."+getTodaysDate().substring(6,10));
		Bit_TarihT.setText(getTodaysDate());

		Hesap_Kodu.setText(USER_HESAP_KODU);
		Hesap_Adi.setText(USER_HESAP_ADI);

		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		Baglanti=(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active; the spinner is then left
		// without an adapter, so no selection can start Hesap_Extre.
		if (Baglanti.getActiveNetworkInfo()==null)
			Toast.makeText(getApplication(),"İnternet Bağlantınız Yok.",Toast.LENGTH_SHORT).show();
		else
			new Isyeri_Yukle().execute("");

		Button_Kapat.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Starts Islemler_Menu and finishes this activity, so this screen is not left on
				// the back stack.
				startActivity(new Intent(Hesap_Extresi_Menu.this,Islemler_Menu.class));
				finish();
			}
		});

		Button_Ayrinti.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				boolean TF=SABIT_BELGE_TIPI.toString().equals("Toptan Satış Faturası");
				boolean VA=SABIT_BELGE_TIPI.toString().equals("Perakende Satış Faturası");
				boolean TI=SABIT_BELGE_TIPI.toString().equals("Toptan Satış İade Faturası");
				boolean VI=SABIT_BELGE_TIPI.toString().equals("Perakende Satış İade Faturası");
				boolean AH=SABIT_BELGE_TIPI.toString().equals("Alınan Hizmet Faturası");

				// The flags are combined with a non-short-circuit or, so details open when
				// SABIT_BELGE_TIPI equals any one of the five strings; that value is set when a
				// list row is tapped.
				if (TF | VA | TI | VI | AH)
				{
					SABIT_DONUS_MENU="HESAP EXTRE";
					// FATURA_REF_KODU is set from the tapped row, so an empty value shows a toast
					// instead of opening the details screen.
					if (FATURA_REF_KODU.toString().equals(""))
						Toast.makeText(getApplication(),"Fatura Seçmediniz.",Toast.LENGTH_SHORT).show();
					else
					{
						startActivity(new Intent(Hesap_Extresi_Menu.this,Fatura_Ayrinti_Menu.class));
						finish();
					}
				}
				else
					Toast.makeText(getApplication(),"Yalnız Faturalar Ayrıntıları",Toast.LENGTH_SHORT).show();
			}
		});

		Isyeri_Liste.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> arg0, View arg1, int secilen, long arg3)
			{
				Isyeri_Liste.setSelection(secilen);
				if (Baglanti.getActiveNetworkInfo()==null)
					Toast.makeText(getApplication(),"İnternet Bağlantınız Yok.",Toast.LENGTH_SHORT).show();
				else
					new Hesap_Extre().execute("2",Isyeri_Liste.getSelectedItem().toString(),CARI_HESAP_REF,BEKLENEN_RENK);
			}
			public void onNothingSelected(AdapterView<?> arg0){}
		});

		Button_Arama.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				if (Baglanti.getActiveNetworkInfo()==null)
					Toast.makeText(getApplication(),"İnternet Bağlantınız Yok.",Toast.LENGTH_SHORT).show();
				else if (Isyeri_Liste.getSelectedItem()==null)
					Toast.makeText(getApplication(),"Seçim Yapmadınız",Toast.LENGTH_SHORT).show();
				else
					new Hesap_Extre().execute("2",Isyeri_Liste.getSelectedItem().toString(),CARI_HESAP_REF,BEKLENEN_RENK);
			}
		});
	}

	/**
	 * Fetches the rows for one code: doInBackground calls Read_CariHesaplar and fills Datam on a
	 * worker thread, then onPostExecute binds Datam to the list and shows the totals on the UI
	 * thread.
	 */
	public class Hesap_Extre extends AsyncTask<String,String,String>
	{
		final String NAMESPACE ="http://www.soapservice.example/";
		final String METHOD_NAME ="Read_CariHesaplar";
		final String SOAP_ACTION =NAMESPACE+"Read_CariHesaplar";
		final String URL="http://"+SABIT_SUNUCU_IP+"/Service.asmx";
		/**
		 * Holds one map per returned row; each map is a HashMap, which the row click handler
		 * relies on when it casts the adapter item.
		 */
		List<Map<String,String>> Datam=new ArrayList<Map<String,String>>();

		@Override
		protected void onPreExecute()
		{
			// The dialog is stored in a static field and dismissed in onPostExecute, so each run
			// needs both halves to pair up.
			loading=new ProgressDialog(Hesap_Extresi_Menu.this);
			loading.setMessage("Lütfen Bekleyiniz...");
			loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loading.show();
			loading.setCancelable(false);
		}

		@Override
		protected void onPostExecute(String RecMesaj)
		{
			loading.dismiss();
			Toast.makeText(Hesap_Extresi_Menu.this,"Mesaj Yok",Toast.LENGTH_SHORT).cancel();
			// Only I/O and XML parsing failures return a message; other exceptions and success
			// return null, so no toast appears for them.
			if (RecMesaj != null) Toast.makeText(Hesap_Extresi_Menu.this,RecMesaj,Toast.LENGTH_SHORT).show();
			String[] from={"ISLEM_TARIHI","BOLUM_ADI","BELGE_TURU","BELGE_NO","BELGE_TIPI","ISLEM_TUTARI","BAKIYE_TIPI","SON_BAKIYE","FATURA_REF","FATURA_TUTARI","FATURA_BRUT","FATURA_IND","FATURA_KDV","FATURA_ALACAK"};
			// SimpleAdapter pairs keys and view ids by index, so only the first eight keys are
			// shown; the remaining keys stay in each row map for the click handler.
			int[] views={R.id.Islem_Tarihi,R.id.Bolum_Adi,R.id.Belge_Turu,R.id.Belge_No,R.id.Belge_Tipi,R.id.Islem_Tutari,R.id.Bakiye_Tipi,R.id.Son_Bakiye};
			final SimpleAdapter ADA=new SimpleAdapter(Hesap_Extresi_Menu.this,Datam,R.layout.hesapextresi_satir,from,views);
			Listelerim.setAdapter(ADA);
			// The color string was copied from BEKLENEN_RENK at the start of doInBackground.
			Listelerim.setBackgroundColor(Color.parseColor(SABIT_RENK_SEC));
			Listelerim.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				public void onItemClick(AdapterView<?> Arg0, View Arg1, int Arg2, long Arg3)
				{
					// Arg2 is the tapped position, and getItem returns the map stored at that
					// position in Datam.
					HashMap<String,Object> DataOku=(HashMap<String,Object>)(ADA.getItem(Arg2));
					FATURA_REF_KODU=DataOku.get("FATURA_REF").toString().trim();
					SABIT_BELGE_TIPI=DataOku.get("BELGE_TURU").toString().trim();
					FATURA_REF_KODU	=DataOku.get("FATURA_REF").toString();
					FATURA_NO		=DataOku.get("BELGE_NO").toString();
					FATURA_TARIHI	=DataOku.get("ISLEM_TARIHI").toString();
					FATURA_BRUT		=DataOku.get("FATURA_BRUT").toString();
					FATURA_IND		=DataOku.get("FATURA_IND").toString();
					FATURA_KDV		=DataOku.get("FATURA_KDV").toString();
					// Rows marked B take FATURA_TUTARI, which holds BORC_BAKIYE, and other rows
					// take FATURA_ALACAK, which holds ALACAK_BAKIYE.
					FATURA_NET		=DataOku.get(DataOku.get("BELGE_TIPI").toString().equals("B") ? "FATURA_TUTARI":"FATURA_ALACAK").toString();
				}
			});

			Alacak_Bakiye.setText(Decimal0.format(A_Bakiye));
			Borc_Bakiye.setText(Decimal0.format(B_Bakiye));
			// The remaining total is B_Bakiye minus A_Bakiye; for sums 5,000 and 3,200 it shows
			// 1,800, and a larger A_Bakiye gives a negative result.
			Kalan_Bakiye.setText(Decimal0.format(B_Bakiye-A_Bakiye));
			Belge_Adedi.setText(Decimal0.format(Datam.size()));
		}

		protected String doInBackground(String... params)
		{
			// Set here so that onPostExecute paints the list with the color current when this run
			// started.
			SABIT_RENK_SEC=BEKLENEN_RENK;
			SoapObject Sorgulanacak=new SoapObject(NAMESPACE,METHOD_NAME);
			Sorgulanacak.addProperty("Sorgu_Tipi",params[0].toString());
			Sorgulanacak.addProperty("Firma_Kodu",USER_FIRMA_KODU);
			Sorgulanacak.addProperty("Donem_Kodu",USER_DONEM_KODU);
			Sorgulanacak.addProperty("Hesap_Kodu",USER_HESAP_KODU);
			Sorgulanacak.addProperty("Isyeri_Kodu",params[1].toString());
			Sorgulanacak.addProperty("Hesap_Ref",params[2].toString());
			Sorgulanacak.addProperty("Send_DataBase",SABIT_SEND_DATABASE);

			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			// dotNet makes ksoap2 serialise the request in the form an ASP.NET asmx service
			// expects.
			envelope.dotNet=true;
			envelope.setOutputSoapObject(Sorgulanacak);
			HttpTransportSE Aktar=new HttpTransportSE(this.URL);
			// Reset before the call so that totals from an earlier run are not carried over.
			B_Bakiye=0f;
			A_Bakiye=0f;
			try
			{
				Aktar.call(this.SOAP_ACTION,envelope);
				SoapObject DataOku=(SoapObject)envelope.getResponse();
				// The response is read as a .NET DataSet: a diffgram holding NewDataSet, whose
				// children are the rows.
				SoapObject DataTip=(SoapObject)DataOku.getProperty("diffgram");
				SoapObject DataSet=(SoapObject)DataTip.getProperty("NewDataSet");

				// Rows already added stay in Datam if a later row throws, and the sums then cover
				// only those rows.
				Datam.clear();
				for (int i=0;i<DataSet.getPropertyCount();i++)
				{
					Map<String,String> datanum=new HashMap<String,String>();
					SoapObject GetData=(SoapObject)DataSet.getProperty(i);
					datanum.put("FATURA_REF"    ,GetData.getProperty("FATURA_REF").toString());
					datanum.put("ISLEM_TARIHI"  ,GetData.getProperty("ISLEM_TARIHI").toString());
					datanum.put("BOLUM_ADI"		,GetData.getProperty("BOLUM_ADI").toString());
					datanum.put("BELGE_NO"		,GetData.getProperty("BELGE_NO").toString());
					datanum.put("BELGE_TURU"	,GetData.getProperty("BELGE_TURU").toString());

					datanum.put("FATURA_BRUT"	,GetData.getProperty("FATURA_BRUT").toString());
					datanum.put("FATURA_IND"	,GetData.getProperty("FATURA_IND").toString());
					datanum.put("FATURA_KDV"	,GetData.getProperty("FATURA_KDV").toString());

					datanum.put("FATURA_TUTARI" ,GetData.getProperty("BORC_BAKIYE").toString());
					datanum.put("FATURA_ALACAK" ,GetData.getProperty("ALACAK_BAKIYE").toString());

					// Float.parseFloat throws NumberFormatException on a non-numeric value, which
					// the general catch handles.
					B_Bakiye=B_Bakiye+Float.parseFloat(GetData.getProperty("BORC_BAKIYE").toString());
					A_Bakiye=A_Bakiye+Float.parseFloat(GetData.getProperty("ALACAK_BAKIYE").toString());

					// A row whose BORC_BAKIYE text is exactly 0 counts as type A and shows the
					// ALACAK_BAKIYE amount; any other text counts as type B and shows BORC_BAKIYE.
					// Minus signs are stripped first, so ALACAK_BAKIYE -1234.4 shows as 1,234.
					if (GetData.getProperty("BORC_BAKIYE").toString().equals("0"))
					{
						datanum.put("BELGE_TIPI","A");
						datanum.put("ISLEM_TUTARI",Decimal2.format(Float.parseFloat(GetData.getProperty("ALACAK_BAKIYE").toString().replaceAll("-",""))));
					}
					else
					{
						datanum.put("BELGE_TIPI","B");
						datanum.put("ISLEM_TUTARI",Decimal2.format(Float.parseFloat(GetData.getProperty("BORC_BAKIYE").toString().replaceAll("-",""))));
					}

					// The sign of SON_BAKIYE picks the marker: negative gives A, zero or positive
					// gives B; in both cases the amount is shown without its sign.
					if (Float.parseFloat(GetData.getProperty("SON_BAKIYE").toString()) < 0f)
					{
						datanum.put("BAKIYE_TIPI","A");
						datanum.put("SON_BAKIYE",Decimal2.format(Float.parseFloat(GetData.getProperty("SON_BAKIYE").toString().replaceAll("-",""))));
					}
					else
					{
						datanum.put("BAKIYE_TIPI","B");
						datanum.put("SON_BAKIYE",Decimal2.format(Float.parseFloat(GetData.getProperty("SON_BAKIYE").toString().replaceAll("-",""))));
					}

					Datam.add(datanum);
				}
				SABIT_MESAJ="Bilgiler Okundu";
			}
			catch (IOException|XmlPullParserException e)
			{
				// The returned text becomes the toast in onPostExecute.
				SABIT_MESAJ=e.toString();
				return e.toString();
			}
			catch (Exception e)
			{
				// Any other exception, such as a cast or number failure, is only recorded in
				// SABIT_MESAJ, and null is returned.
				SABIT_MESAJ=e.toString();
			}
			return null;
		}
	}

	/**
	 * Loads the spinner entries by calling Read_HareketBilgi with query type ISYERI_BOLUM; the
	 * spinner's selection listener then drives Hesap_Extre.
	 */
	public class Isyeri_Yukle extends AsyncTask<String,String,String>
	{
		final String NAMESPACE ="http://www.soapservice.example/";
		final String METHOD_NAME ="Read_HareketBilgi";
		final String SOAP_ACTION =NAMESPACE+"Read_HareketBilgi";
		final String URL="http://"+SABIT_SUNUCU_IP+"/Service.asmx";
		/**
		 * Set only for I/O and XML parsing failures, and shown as a toast in onPostExecute.
		 */
		String Hata=null;

		@Override
		protected void onPreExecute()
		{
			// A new list is created on the UI thread before doInBackground fills it, so the
			// spinner gets an empty list if the call fails before any entry is added.
			IsyeriData=new ArrayList<String>();
		}

		@Override
		protected void onPostExecute(String RecMesaj)
		{
			Toast.makeText(Hesap_Extresi_Menu.this,"Mesaj Yok.",Toast.LENGTH_SHORT).cancel();
			if (Hata != null) Toast.makeText(Hesap_Extresi_Menu.this,Hata,Toast.LENGTH_SHORT).show();
			IsyeriAdapter=new ArrayAdapter<String>(Hesap_Extresi_Menu.this,android.R.layout.simple_spinner_item,IsyeriData);
			IsyeriAdapter.setDropDownViewResource(android.R.layout.select_dialog_multichoice);
			Isyeri_Liste.setAdapter(IsyeriAdapter);
			// Selects the first entry, HEPSİ, when the call succeeded.
			Isyeri_Liste.setSelection(0);
		}

		@Override
		protected String doInBackground(String... params)
		{
			SoapObject Sorgulanacak=new SoapObject(NAMESPACE,METHOD_NAME);
			Sorgulanacak.addProperty("Sorgu_Tipi","ISYERI_BOLUM");
			Sorgulanacak.addProperty("Firma_Kodu",USER_FIRMA_KODU);
			Sorgulanacak.addProperty("Send_DataBase",SABIT_SEND_DATABASE);

			SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
			envelope.dotNet=true;
			envelope.setOutputSoapObject(Sorgulanacak);
			HttpTransportSE Aktar=new HttpTransportSE(this.URL);
			try
			{
				Aktar.call(this.SOAP_ACTION,envelope);
				SoapObject DataOku=(SoapObject)envelope.getResponse();
				SoapObject DataTip=(SoapObject)DataOku.getProperty("diffgram");
				SoapObject DataSet=(SoapObject)DataTip.getProperty("NewDataSet");

				IsyeriData.clear();
				// HEPSİ is always placed first, ahead of the codes from the response.
				IsyeriData.add("HEPSİ");
				for (int i=0;i<DataSet.getPropertyCount();i++)
				{
					SoapObject GetData=(SoapObject)DataSet.getProperty(i);
					// Only rows whose BOLUM equals ISYERI contribute their KODU; other rows are
					// skipped.
					if (GetData.getProperty("BOLUM").toString().equals("ISYERI"))
						IsyeriData.add(GetData.getProperty("KODU").toString());
				}
				SABIT_MESAJ="Bilgiler Okundu.";
			}
			catch (IOException|XmlPullParserException e)
			{
				SABIT_MESAJ=e.toString();
				Hata=e.toString();
			}
			catch (Exception e)
			{
				SABIT_MESAJ=e.toString();
			}
			// onPostExecute ignores this value and reads Hata instead.
			return SABIT_MESAJ;
		}
	}

	//Tarih Alet Komutları
	private String Sorgu_TarihGun(String TarihGun)
	{
		// Takes a yyyyMMdd string and returns the previous day in the same format; for the first
		// of a month the Calendar rolls back to the last day of the previous month.
		String SorguDateGun=TarihGun.toString();
		SimpleDateFormat Gun=new SimpleDateFormat("yyyyMMdd");
		Calendar TakvimGun=Calendar.getInstance();
		try
		{
			TakvimGun.setTime(Gun.parse(SorguDateGun));
		}
		catch (ParseException e){e.printStackTrace();}
		TakvimGun.add(Calendar.DAY_OF_MONTH,-1);
		String Sorgu_Gun=Gun.format(TakvimGun.getTime());
		return Sorgu_Gun.toString();
	}
	private String getTodaysDate()
	{
		Calendar cal=Calendar.getInstance();
		int year=cal.get(Calendar.YEAR);
		int month=cal.get(Calendar.MONTH);
		// Calendar.MONTH is zero-based, so one is added to get 1 to 12.
		month=month+1;
		int day=cal.get(Calendar.DAY_OF_MONTH);
		return makeDateString(day,month,year);
	}
	private void initDatePicker()
	{
		// DatePicker months are zero-based, so the listener adds one before formatting.
		DatePickerDialog.OnDateSetListener dateSetListener=new DatePickerDialog.OnDateSetListener()
		{
			public void onDateSet(DatePicker datePicker,int year,int month,int day)
			{
				String date=makeDateString(day,month+1,year);
				Bas_TarihT.setText(date);
			}
		};

		Calendar cal=Calendar.getInstance();
		int year=cal.get(Calendar.YEAR);
		int month=cal.get(Calendar.MONTH);
		int day=cal.get(Calendar.DAY_OF_MONTH);
		int style=AlertDialog.THEME_HOLO_LIGHT;
		// Both dialogs open on today's date and share the holo light theme; the first writes to
		// Bas_TarihT and the second to Bit_TarihT.
		Basala_Tarih =new DatePickerDialog(this,style,dateSetListener,year,month,day);

		DatePickerDialog.OnDateSetListener dateSetListener2=new DatePickerDialog.OnDateSetListener()
		{
			public void onDateSet(DatePicker datePicker,int year,int month,int day)
			{
				String date=makeDateString(day,month+1,year);
				Bit_TarihT.setText(date);
			}
		};
		Bittir_Tarih=new DatePickerDialog(this,style,dateSetListener2,year,month,day);
	}
	private String makeDateString(int day,int month,int year)
	{
		// Builds day.month.year; for day 7, month 3 the result starts with 07.03. and ends with
		// the year.
		return GetFormatG(day)+"."+GetFormat(month)+"."+year;
	}
	/**
	 * Returns the month as two digits for 1 to 12; any other value gives 01.
	 */
	private String GetFormat(int month)
	{
		if (month==1) return "01";
		if (month==2) return "02";
		if (month==3) return "03";
		if (month==4) return "04";
		if (month==5) return "05";
		if (month==6) return "06";
		if (month==7) return "07";
		if (month==8) return "08";
		if (month==9) return "09";
		if (month==10) return "10";
		if (month==11) return "11";
		if (month==12) return "12";
		return "01";
	}
	/**
	 * Returns the day as two digits for 1 to 31; any other value gives 01.
	 */
	private String GetFormatG(int Gun)
	{
		if (Gun==1) return "01";
		if (Gun==2) return "02";
		if (Gun==3) return "03";
		if (Gun==4) return "04";
		if (Gun==5) return "05";
		if (Gun==6) return "06";
		if (Gun==7) return "07";
		if (Gun==8) return "08";
		if (Gun==9) return "09";

		if (Gun==10) return "10";
		if (Gun==11) return "11";
		if (Gun==12) return "12";
		if (Gun==13) return "13";
		if (Gun==14) return "14";
		if (Gun==15) return "15";
		if (Gun==16) return "16";
		if (Gun==17) return "17";
		if (Gun==18) return "18";
		if (Gun==19) return "19";

		if (Gun==20) return "20";
		if (Gun==21) return "21";
		if (Gun==22) return "22";
		if (Gun==23) return "23";
		if (Gun==24) return "24";
		if (Gun==25) return "25";
		if (Gun==26) return "26";
		if (Gun==27) return "27";
		if (Gun==28) return "28";
		if (Gun==29) return "29";

		if (Gun==30) return "30";
		if (Gun==31) return "31";
		return "01";
	}

	/**
	 * Both openers are public, return void and take a View, the signature Android needs for a
	 * layout onClick handler.
	 */
	public void openDatePicker(View view){Basala_Tarih.show();}
	public void openDatePicker2(View view){Bittir_Tarih.show();}
}
