/*
 * Shows the logged-in account's orders from a SOAP web service, filtered by status (pending or
 * invoiced) and by a name search. onCreate finds the views and wires the buttons, and each list
 * load runs a new Siparis_Listem task. The task builds a Read_Siparis_Durumu request from static
 * Parametreler fields on a background thread and turns each returned row into a string map. On the
 * UI thread it then binds those maps to the ListView. Tapping a row copies its fields into
 * Parametreler statics, which the detail button needs before it opens Fatura_Ayrinti_Menu. State
 * passes through those statics and the activity's static view fields, so a load can only run after
 * onCreate has found the views.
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
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Siparis_Durum_Menu extends AppCompatActivity 
{
	
		private static Parametreler PARAMETRE = new Parametreler();
		private static ProgressDialog loading;
		/**
		 * Formats the row count with grouping, e.g. 1234 becomes "1,234" where the default locale
		 * groups with commas.
		 */
		private static DecimalFormat Decimal0=new DecimalFormat("#,##0");		
		/**
		 * Formats each order total to two decimals, e.g. 1234.5 becomes "1,234.50" in such a
		 * locale.
		 */
		private static DecimalFormat Decimal2=new DecimalFormat("#,##0.00");
		
		/**
		 * Set in onCreate; every handler checks getActiveNetworkInfo() for null before starting a
		 * load, so no request is sent without a network.
		 */
		private static ConnectivityManager Baglanti;		
		private static Context context;
		
		private static ArrayAdapter<String> DurumAdapter;
		List<String> DurumData;
		
		/**
		 * The status buttons' text colour marks the active filter: white for the selected status,
		 * black for the other.
		 */
		private static Button Button_Bekletilen,Button_Onaylanan;
		private static ImageButton Button_Arama, Button_Kapat, Button_Ayrinti;
		private static EditText Arama_Text;
		private static TextView Hesap_Kodu,Hesap_Adi,Belge_Adedi;
		private static ListView Listelerim;
		
		/**
		 * Returning true consumes the back key, so the screen can only be left through
		 * Button_Kapat or Button_Ayrinti.
		 */
		@Override  public boolean onKeyDown(int keyCode, KeyEvent event){if(keyCode == KeyEvent.KEYCODE_BACK){return true;}return super.onKeyDown(keyCode, event);}
		
		@Override
	    protected void onCreate(Bundle savedInstanceState)
		{
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.siparis_durum_menu);
	        
	        Listelerim = (ListView) findViewById(R.id.Listem);	        	        
	        
	        Belge_Adedi = (TextView)findViewById(R.id.Belge_Adedi);
	        Hesap_Kodu = (TextView)findViewById(R.id.Hesap_Kodu);
	        Hesap_Adi = (TextView)findViewById(R.id.Hesap_Adi);
	        
	        Button_Bekletilen = (Button)findViewById(R.id.Button_Bekletilen);
	        Button_Onaylanan = (Button)findViewById(R.id.Button_Onaylanan);	        
	        
	        Button_Arama = (ImageButton)findViewById(R.id.Button_Arama);
	        Button_Kapat = (ImageButton)findViewById(R.id.Button_Kapat);
	        Button_Ayrinti = (ImageButton)findViewById(R.id.Button_Ayrinti);
	        
	        Arama_Text = (EditText)findViewById(R.id.Arama_Text);
	        
	        Hesap_Kodu.setText(Parametreler.USER_HESAP_KODU);
	        Hesap_Adi.setText(Parametreler.USER_HESAP_ADI);
	        
	        // AllCaps upper-cases typed search text, and that text is sent to the service as the
	        // Hesap_Adi filter.
	        Arama_Text.setFilters(new InputFilter[] {new InputFilter.AllCaps()});	        
	        Arama_Text.setText("");
	        Arama_Text.requestFocus();	        
	       
	        // Keeps the keyboard hidden at start even though the search field has just taken
	        // focus.
	        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	        
	        Baglanti = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);	        
		    // With no active network only a toast appears and no load runs, so the list stays
		    // empty until a button is pressed while connected.
		    if (Baglanti.getActiveNetworkInfo() == null)
			{
				Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();
			}					
			else 
			{
				
				Button_Onaylanan.setTextColor(Color.BLACK);
				Button_Bekletilen.setTextColor(Color.WHITE);
										
				// Initial load of pending orders: query type "1", status "BEKLETİLEN", the search
				// text (empty at this point) and the pending colour, which doInBackground stores
				// as the list background.
				new Siparis_Listem().execute("1",
										     "BEKLETİLEN",
										     Arama_Text.getText().toString(),
										     Parametreler.BEKLENEN_RENK);
								
			}		    
		    
	        Button_Kapat.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    	// Going back to Raporlama_Menu and finishing here is the only exit besides the
		    	// detail screen, since the back key is consumed.
		    	startActivity(new Intent(Siparis_Durum_Menu.this, Raporlama_Menu.class));
				Siparis_Durum_Menu.this.finish();
	
		      }	     
		    });
	        
	        Button_Ayrinti.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View v) {
			    	
				if (Baglanti.getActiveNetworkInfo() == null)
				{
					Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();
				}					
				else
				{
					// FATURA_REF_KODU is set only by a row tap and emptied when a list loads, so it is
					// a row of the list shown.
					if (Parametreler.FATURA_REF_KODU.toString().equals(""))
					{
						Toast.makeText(getApplication(), "Siparis Seçmediniz.", Toast.LENGTH_SHORT).show();
					}
					else
					{
						// Set before starting the detail screen, which reads the selected order
						// from the FATURA_ and CARI_ statics that the row tap filled.
						Parametreler.SABIT_DONUS_MENU = "SIPARIS AYRINTI";		
						startActivity(new Intent(Siparis_Durum_Menu.this, Fatura_Ayrinti_Menu.class));
				    	Siparis_Durum_Menu.this.finish();			
					}				
				}			    					   
			      }	     
			    });
	        
	        Button_Arama.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View v) {
		    						
			if (Baglanti.getActiveNetworkInfo() == null)
			{
				Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();
			}					
			else 
			{
				Button_Onaylanan.setTextColor(Color.BLACK);
				Button_Bekletilen.setTextColor(Color.WHITE);
										
				// Search always reloads the pending list, even when the invoiced filter was
				// active, and resets the button colours to match.
				new Siparis_Listem().execute("1",
										     "BEKLETİLEN",
										     Arama_Text.getText().toString(),
										     Parametreler.BEKLENEN_RENK);
			}		    					   
		      }	     
		    });
	        
	        Button_Bekletilen.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View v) {
			    						
				if (Baglanti.getActiveNetworkInfo() == null)
				{
					Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();
				}					
				else 
				{
					Button_Onaylanan.setTextColor(Color.BLACK);
					Button_Bekletilen.setTextColor(Color.WHITE);
					
					new Siparis_Listem().execute("1",
												 "BEKLETİLEN",
												 Arama_Text.getText().toString(),
												 Parametreler.BEKLENEN_RENK);
				}		    					   
			      }	     
			    });
	        
	        Button_Onaylanan.setOnClickListener(new View.OnClickListener() {
			    public void onClick(View v) {
			    						
				if (Baglanti.getActiveNetworkInfo() == null)
				{
					Toast.makeText(getApplication(), "İnternet Bağlantınız Yok.", Toast.LENGTH_SHORT).show();
				}					
				else 
				{
					Button_Onaylanan.setTextColor(Color.WHITE);
					Button_Bekletilen.setTextColor(Color.BLACK);
					
					// Same request as the pending load except for status "FATURALANMIŞ" and the
					// approved colour.
					new Siparis_Listem().execute("1",
												 "FATURALANMIŞ",
												 Arama_Text.getText().toString(),
												 Parametreler.ONAYLANAN_RENK);
				}		    					   
			      }	     
			    });
	     		    	
		}	
				
		 /**
		  * Inner class so it can reach Siparis_Durum_Menu.this and its views. The parameters are:
		  * [0] query type, [1] status code, [2] name search, [3] colour string. Every load creates
		  * a new instance, as an AsyncTask can be executed only once.
		  */
		 public class Siparis_Listem extends AsyncTask<String,String,String>
		 {
			    final String NAMESPACE = "http://www.mobilservis.example/";
			    final String METHOD_NAME = "Read_Siparis_Durumu";
			    final String SOAP_ACTION = "http://www.mobilservis.example/Read_Siparis_Durumu";
	            /**
	             * Built per task from SABIT_SUNUCU_IP, so a changed server address takes effect on
	             * the next load.
	             */
	            final String URL = "http://"+Parametreler.SABIT_SUNUCU_IP+"/Service.asmx";
	            
	            /**
	             * Filled in doInBackground and read in onPostExecute; each task starts with its
	             * own empty list.
	             */
	            List<Map<String, String>> Datam = new ArrayList<Map<String, String>>();
           	 	    
	   		 @Override protected void onPreExecute() 
	   		 {
	               loading = new ProgressDialog(Siparis_Durum_Menu.this);
	               loading.setMessage("Lütfen Bekleyiniz...");
	               loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	               loading.show();
	               // Not cancelable, so the spinner blocks the screen until onPostExecute
	               // dismisses it.
	               loading.setCancelable(false);
	               Belge_Adedi.setText(""); 
	               Parametreler.FATURA_REF_KODU = "";
	           }
	   		
	   		 @Override protected void onPostExecute(String RecMesaj) 
			 {
				loading.dismiss();			
				// The placeholder toast is cancelled at once; a failed call's error is shown instead.
				Toast toast =Toast.makeText(Siparis_Durum_Menu.this, "Mesaj Yok", Toast.LENGTH_SHORT);
				toast.cancel();			
				if (RecMesaj != null) Toast.makeText(Siparis_Durum_Menu.this, RecMesaj, Toast.LENGTH_SHORT).show();
				
				// SimpleAdapter pairs from and to by index over the length of to, so only the
				// first five keys are displayed. The other five stay in each map for the row-tap
				// handler.
				final String[] from = { "SIPARIS_TARIHI","DURUM_KODU","HESAP_ADI","SIPARIS_NO","SIPARIS_TUTARI","REF_KODU","HESAP_KODU","HESAP_SEMT","HESAP_SEHIR","HESAP_TARIHI"};
				final int[]   to = {R.id.Siparis_Tarihi,R.id.Durum_Kodu,R.id.Hesap_Adi,R.id.Siparis_No,R.id.Siparis_Tutari};	
				
				final SimpleAdapter ADA = new SimpleAdapter(Siparis_Durum_Menu.this, Datam, R.layout.siparis_durum_satir, from, to);			
				Listelerim.setAdapter(ADA);
				// SABIT_RENK_SEC was set from params[3] in doInBackground, so the background
				// matches the status just loaded.
				Listelerim.setBackgroundColor(Color.parseColor(Parametreler.SABIT_RENK_SEC));
				
				Listelerim.setOnItemClickListener(new OnItemClickListener() 
				{				
					@Override public void onItemClick(AdapterView<?> Arg0, View Arg1, int Arg2,long Arg3)					
					{					
						// getItem returns the map that Datam holds at that position; the cast to
						// HashMap<String, Object> only works because of erasure, since the maps
						// are HashMap<String, String>.
						HashMap<String, Object> DataOku = (HashMap<String, Object>)ADA.getItem(Arg2);
					
						Parametreler.FATURA_REF_KODU=DataOku.get("REF_KODU").toString();					
						Parametreler.FATURA_NO=DataOku.get("SIPARIS_NO").toString();
						Parametreler.FATURA_TARIHI=DataOku.get("SIPARIS_TARIHI").toString();
						
						// Order rows carry only a total, so gross, discount and VAT are zeroed and
						// the total goes into FATURA_NET.
						Parametreler.FATURA_BRUT="0";
						Parametreler.FATURA_IND="0";
						Parametreler.FATURA_KDV="0";
						Parametreler.FATURA_NET=DataOku.get("SIPARIS_TUTARI").toString();
						
						Parametreler.CARI_HESAP_KODU=DataOku.get("HESAP_KODU").toString();
						Parametreler.CARI_HESAP_ADI=DataOku.get("HESAP_ADI").toString();
						Parametreler.CARI_HESAP_TARIHI=DataOku.get("HESAP_TARIHI").toString();
						Parametreler.CARI_HESAP_SEMT=DataOku.get("HESAP_SEMT").toString();	
						Parametreler.CARI_HESAP_SEHIR=DataOku.get("HESAP_SEHIR").toString();					
																		
					}});		
				
				// On failure Datam is empty, so the count shows 0 beside the error.
				Belge_Adedi.setText(Decimal0.format(Datam.size()));		
			}
	   		 
			@Override protected String doInBackground(String... params) 
	   		{  					
				// Stored before the call so onPostExecute colours the list for this load, even
				// when the request fails.
				Parametreler.SABIT_RENK_SEC = params[3].toString();
				
				SoapObject Sorgulanacak=new SoapObject(NAMESPACE, METHOD_NAME);
				// Request fields: query type, the user's company, period and account codes, the
				// status code, the name search text and the database selector.
				Sorgulanacak.addProperty("Sorgu_Tipi",params[0].toString());			
				Sorgulanacak.addProperty("Firma_Kodu",Parametreler.USER_FIRMA_KODU);
				Sorgulanacak.addProperty("Donem_Kodu",Parametreler.USER_DONEM_KODU);
				Sorgulanacak.addProperty("Hesap_Kodu",Parametreler.USER_HESAP_KODU);
				Sorgulanacak.addProperty("Durum_Kodu",params[1].toString());
				Sorgulanacak.addProperty("Hesap_Adi",params[2].toString());
				Sorgulanacak.addProperty("Send_DataBase",Parametreler.SABIT_SEND_DATABASE);
					
				SoapSerializationEnvelope envelope= new SoapSerializationEnvelope(SoapEnvelope.VER11);			
				// dotNet selects the encoding an ASP.NET .asmx service expects.
				envelope.dotNet=true;
				envelope.setOutputSoapObject(Sorgulanacak);
										
				HttpTransportSE GonderilecekData=new HttpTransportSE(URL);
									
				try 
				{						
					GonderilecekData.call(SOAP_ACTION,envelope);
															
					// The reply is a DataSet whose "diffgram" property holds "NewDataSet"; each
					// child of NewDataSet is one order row.
					SoapObject DataTip=(SoapObject)envelope.getResponse();
					SoapObject DataSet=(SoapObject)DataTip.getProperty("diffgram");
					SoapObject DataSetPlus=(SoapObject)DataSet.getProperty("NewDataSet");
									
					// Clears any earlier rows before the new ones are added; the count shown later
					// is the size after this loop.
					Datam.clear();
														
					for (int i=0;i<DataSetPlus.getPropertyCount();i++)
					{						
						Map<String, String> datanum = new HashMap<String, String>();
						SoapObject GetData=(SoapObject)DataSetPlus.getProperty(i);																															
					
						datanum.put("REF_KODU", GetData.getProperty("REF_KODU").toString());
						datanum.put("SIPARIS_NO", GetData.getProperty("SIPARIS_NO").toString());
						datanum.put("SIPARIS_TARIHI", GetData.getProperty("SIPARIS_TARIHI").toString());
						datanum.put("HESAP_KODU", GetData.getProperty("HESAP_KODU").toString());
						datanum.put("HESAP_ADI", GetData.getProperty("HESAP_ADI").toString());
						datanum.put("HESAP_SEMT", GetData.getProperty("HESAP_SEMT").toString());
						datanum.put("HESAP_SEHIR", GetData.getProperty("HESAP_SEHIR").toString());
						datanum.put("HESAP_TARIHI", GetData.getProperty("HESAP_TARIHI").toString());
						datanum.put("DURUM_KODU", GetData.getProperty("DURUM_KODU").toString());					
						// A missing or non-numeric total makes Double.parseDouble throw, which
						// aborts the whole list. Rows added before the failure stay in Datam.
						datanum.put("SIPARIS_TUTARI", Decimal2.format(Double.parseDouble(GetData.getProperty("SIPARIS_TUTARI").toString())));
					
						Datam.add(datanum);
					}					
					
					// Recorded for other screens only; the method still returns null on success,
					// so no toast appears.
					Parametreler.SABIT_MESAJ="Bilgiler Okundu";
				
				}
				catch (IOException | XmlPullParserException e)
				{
					// Network and XML parse errors are returned, so onPostExecute shows their text
					// as a toast.
					Parametreler.SABIT_MESAJ=e.toString();
					return Parametreler.SABIT_MESAJ;
				}
				catch (Exception e) 
				{
					// Other exceptions, such as a failed cast or number parse, are only recorded
					// here. Execution falls through to return null, so no toast appears and any
					// rows parsed before the error are listed.
					Parametreler.SABIT_MESAJ=e.toString();
				}			
													
				// The result is null unless the call failed; then it is the error text.
				return null;
			}
		}		
		
}
