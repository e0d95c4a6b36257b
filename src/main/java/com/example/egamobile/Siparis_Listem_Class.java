/*
 * Holds one order's details as plain strings: number, date, customer name, total, workplace and
 * section codes, short note, reference and approval status, with a getter and a setter for each.
 * Nothing here parses, validates or formats the values, so any field may be null or hold any text
 * the caller passes. The constructor's argument order differs from the field order, so callers
 * must follow the parameter list rather than the declarations.
 */
package com.example.egamobile;

public class Siparis_Listem_Class 
{
	
	/**
	 * Each field is set only by the constructor or its own setter; no field depends on another.
	 */
	private String Siparsis_No_Clas;
	private String Siparis_Tarihi_Clas;
	private String Musteri_Adi_Clas;
	private String Isyeri_Kodu_Clas;
	private String Bolum_Kodu_Clas;
	private String Kisa_Not_Clas;
	private String Siparis_Ref_Clas;
	private String Onay_Durumu_Clas;
	private String Siparis_Tutari_Clas;
	
	/**
	 * Arguments come in this order: number, date, customer name, total, workplace code, section
	 * code, note, reference, approval status. The total is fourth here but last among the fields,
	 * so swapping two String arguments compiles without error and silently stores values in the
	 * wrong fields.
	 */
	public Siparis_Listem_Class(String Siparsis_No_Clas, String Siparis_Tarihi_Clas,
							  String Musteri_Adi_Clas, String Siparis_Tutari_Clas,
							  String Isyeri_Kodu_Clas, String Bolum_Kodu_Clas,
							  String Kisa_Not_Clas, String Siparis_Ref_Clas,
							  String Onay_Durumu_Clas) 
	
	{
			super();
			this.Siparsis_No_Clas = Siparsis_No_Clas;
			this.Siparis_Tarihi_Clas = Siparis_Tarihi_Clas;
			this.Musteri_Adi_Clas = Musteri_Adi_Clas;
			this.Isyeri_Kodu_Clas = Isyeri_Kodu_Clas;
			this.Bolum_Kodu_Clas = Bolum_Kodu_Clas;
			this.Kisa_Not_Clas = Kisa_Not_Clas;
			this.Siparis_Ref_Clas = Siparis_Ref_Clas;
			this.Onay_Durumu_Clas = Onay_Durumu_Clas;
			this.Siparis_Tutari_Clas = Siparis_Tutari_Clas;
	}
	
	public String getSiparsis_No_Clas() {
		return Siparsis_No_Clas;
	}

	public void setSiparsis_No_Clas(String siparsis_No_Clas) {
		Siparsis_No_Clas = siparsis_No_Clas;
	}

	public String getSiparis_Tarihi_Clas() {
		return Siparis_Tarihi_Clas;
	}

	public void setSiparis_Tarihi_Clas(String siparis_Tarihi_Clas) {
		Siparis_Tarihi_Clas = siparis_Tarihi_Clas;
	}

	public String getMusteri_Adi_Clas() {
		return Musteri_Adi_Clas;
	}

	public void setMusteri_Adi_Clas(String musteri_Adi_Clas) {
		Musteri_Adi_Clas = musteri_Adi_Clas;
	}	
		
	public String getSiparis_Tutari_Clas() {
		return Siparis_Tutari_Clas;
	}	

	public void setSiparis_Tutari_Clas(String siparis_Tutari_Clas) {
		Siparis_Tutari_Clas = siparis_Tutari_Clas;
	}

	public String getIsyeri_Kodu_Clas() {
		return Isyeri_Kodu_Clas;
	}

	public void setIsyeri_Kodu_Clas(String isyeri_Kodu_Clas) {
		Isyeri_Kodu_Clas = isyeri_Kodu_Clas;
	}

	public String getBolum_Kodu_Clas() {
		return Bolum_Kodu_Clas;
	}

	public void setBolum_Kodu_Clas(String bolum_Kodu_Clas) {
		Bolum_Kodu_Clas = bolum_Kodu_Clas;
	}

	public String getKisa_Not_Clas() {
		return Kisa_Not_Clas;
	}

	public void setKisa_Not_Clas(String kisa_Not_Clas) {
		Kisa_Not_Clas = kisa_Not_Clas;
	}

	public String getSiparis_Ref_Clas() {
		return Siparis_Ref_Clas;
	}

	public void setSiparis_Ref_Clas(String siparis_Ref_Clas) {
		Siparis_Ref_Clas = siparis_Ref_Clas;
	}

	public String getOnay_Durumu_Clas() {
		return Onay_Durumu_Clas;
	}

	public void setOnay_Durumu_Clas(String onay_Durumu_Clas) {
		Onay_Durumu_Clas = onay_Durumu_Clas;
	}	
	
}
