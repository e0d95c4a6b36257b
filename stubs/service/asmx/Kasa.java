// Service.asmx stand-in, methods of the cash area: Tahsilat_Girisi_Menu, Tahsilat_Panel_Menu, Tahsilat_Rapor_Menu, Gun_Sonu_Menu.
package asmx;

import java.math.BigDecimal;

final class Kasa {
    // cash entries as the app reads them: a blank document number shows the entry's ref, an entry without a
    // customer shows the name of the user who made it
    private static final String LISTE = "SELECT k.REF_KODU,"
            + " CASE WHEN TRIM(k.BELGE_NO) = '' THEN CAST(k.REF_KODU AS VARCHAR) ELSE k.BELGE_NO END AS BELGE_NO,"
            + " k.ISLEM_TARIHI, COALESCE(c.HESAP_ADI, u.HESAP_ADI, k.ELEMAN_KODU) AS MUSTERI_ADI, k.KISA_NOT, k.ISLEM_TIPI,"
            + " k.FIS_TIPI, k.ELEMAN_ONAY, k.FIS_TUTARI";
    private static final String KAYNAK = " FROM KASA_ISLEM k LEFT JOIN CARI_HESAP c ON c.HESAP_REF = k.HESAP_REF"
            + " LEFT JOIN KULLANICI u ON u.HESAP_KODU = k.ELEMAN_KODU";
    // date range and type ("HEPSİ", or the panel's reset "SEÇİNİZ" = every type) of Read_KasaIslemleri "2"/"3"
    private static final String ARALIK = " WHERE k.HESAP_KODU = ?"
            + " AND k.ISLEM_TARIHI BETWEEN CAST(PARSEDATETIME(?, 'dd.MM.yyyy') AS DATE) AND CAST(PARSEDATETIME(?, 'dd.MM.yyyy') AS DATE)"
            + " AND (? IN ('HEPSİ', 'SEÇİNİZ', '') OR k.FIS_TIPI = ?) AND k.ELEMAN_ONAY = ? ORDER BY k.ISLEM_TARIHI, k.REF_KODU";

    static void register() {
        // code lists of the cash screens: workplaces "00 - MERKEZ" of the firm, departments "000 - MERKEZ", and
        // collection types, banks and mail-order accounts
        Service.on("Read_HareketBilgi", "TAHSILAT_KODLARI", c -> c.rows("SELECT BOLUM, KODU FROM ("
                + " SELECT 1 AS SIRA, ISYERI_KODU AS ALT, 'ISYERI_KODU' AS BOLUM, ISYERI_KODU || ' - ' || ISYERI_ADI AS KODU"
                + " FROM ISYERI WHERE FIRMA_KODU = ?"
                + " UNION ALL SELECT 2, BOLUM_KODU, 'BOLUM_KODU', BOLUM_KODU || ' - ' || BOLUM_ADI FROM BOLUM"
                + " UNION ALL SELECT 3, LPAD(CAST(ID AS VARCHAR), 10, '0'), BOLUM, KODU FROM KASA_KODU"
                + ") ORDER BY SIRA, ALT", c.p("Firma_Kodu")));

        // the customer's entries in the user's cash account, pending or approved
        Service.on("Read_KasaIslemleri", "1", c -> c.rows(LISTE + KAYNAK
                + " WHERE k.HESAP_KODU = ? AND CAST(k.HESAP_REF AS VARCHAR) = ? AND k.ELEMAN_ONAY = ?"
                + " ORDER BY k.ISLEM_TARIHI, k.REF_KODU",
                c.p("Hesap_Kodu"), c.p("Musteri_Ref").trim(), c.p("Onay_Durumu")));

        // the cash account's entries in the date range, with the day's sales amount of the user who made each
        Service.on("Read_KasaIslemleri", "2", c -> c.rows(LISTE + ", COALESCE(u.SATIS_TUTARI, 0) AS SATIS_TUTARI" + KAYNAK + ARALIK,
                c.p("Hesap_Kodu"), c.p("Baslama_Tarih"), c.p("Bittis_Tarih"), c.p("Tahsilat_Tipi"), c.p("Tahsilat_Tipi"),
                c.p("Onay_Durumu")));

        Service.on("Read_KasaIslemleri", "3", c -> c.rows(LISTE + ", k.ISYERI_KODU" + KAYNAK + ARALIK,
                c.p("Hesap_Kodu"), c.p("Baslama_Tarih"), c.p("Bittis_Tarih"), c.p("Tahsilat_Tipi"), c.p("Tahsilat_Tipi"),
                c.p("Onay_Durumu")));

        // a new, unapproved entry of today; the spinners' placeholders are stored as no bank / no mail order
        Service.on("Send_KasaIslemleri", "1", c -> {
            BigDecimal tutar = new BigDecimal(c.p("FIS_TUTARI").trim());
            if (tutar.signum() <= 0) return "Tutar 0 Olamaz.";
            String musteri = c.p("CARIHESAP_REF").trim();
            c.update("INSERT INTO KASA_ISLEM (BELGE_NO, ISLEM_TARIHI, ISLEM_TIPI, FIS_TIPI, HESAP_REF, BANKA_ADI, MAIL_ORDER,"
                    + " KISA_NOT, VADE_TARIHI, ISYERI_KODU, BOLUM_KODU, HESAP_KODU, ELEMAN_KODU, FIS_TUTARI, AKTARIM_DURUMU)"
                    + " VALUES (?, CURRENT_DATE, ?, ?, ?, ?, ?, ?, CAST(PARSEDATETIME(?, 'dd.MM.yyyy') AS DATE), ?, ?, ?, ?, ?, ?)",
                    c.p("EVRAK_NO").trim(), c.p("HAREKET_TIPI"), c.p("TAHSILAT_TIPI"),
                    musteri.isEmpty() || musteri.equals("0") ? null : Integer.valueOf(musteri),
                    secim(c.p("BANKA_ADI")), secim(c.p("MAIL_ORDER")), c.p("KISA_NOT").trim(), c.p("VADE_TARIHI"),
                    c.p("ISYERI_KODU"), c.p("BOLUM_KODU"), c.p("HESAP_KODU"), c.p("ELEMAN_KODU"), tutar, c.p("AKTARIM_DURUMU"));
            return "Kayıt İşlemi Tamamlandı.";
        });

        // delete a pending entry
        Service.on("Send_KillDepoFisi", "20", c -> {
            String onay = c.one("SELECT ELEMAN_ONAY FROM KASA_ISLEM WHERE CAST(REF_KODU AS VARCHAR) = ?", c.p("Ref_Kodu").trim());
            if (onay == null) return "Kayıt Bulunamadı.";
            if (onay.equals("EVET")) return "Onaylı Belge Silinemez!";
            c.update("DELETE FROM KASA_ISLEM WHERE CAST(REF_KODU AS VARCHAR) = ?", c.p("Ref_Kodu").trim());
            return "Kayıt Silindi.";
        });

        // the collection user's sales amount of the day (login SATIS_TUTARI)
        Service.on("Send_CariBilgi", "PANEL TAHSILAT", c -> c.update("UPDATE KULLANICI SET SATIS_TUTARI = ? WHERE CAST(REF_KODU AS VARCHAR) = ?",
                new BigDecimal(c.p("Send_Text").trim()), c.p("Hesap_Ref").trim()) > 0 ? "Satış Tutarı Kaydedildi." : "Kullanıcı Bulunamadı.");

        // close the day: the user's pending entries in the cash account up to today are approved
        Service.Handler gunuKapat = c -> {
            int n = c.update("UPDATE KASA_ISLEM SET ELEMAN_ONAY = 'EVET' WHERE HESAP_KODU = ? AND ELEMAN_KODU = ?"
                    + " AND ELEMAN_ONAY = 'HAYIR' AND ISLEM_TARIHI <= CURRENT_DATE", c.p("Muhasebe_Kodu"), c.p("Hesap_Kodu"));
            return "Gün Kapatıldı. " + n + " Kayıt Onaylandı.";
        };
        Service.on("Send_Onaylama", "50", gunuKapat);
        Service.on("Send_Onaylama", "51", gunuKapat);
    }

    /** A spinner value, or "" for its placeholder ("SEÇİNİZ", "BANKA SEÇ", " "). */
    private static String secim(String v) {
        v = v.trim();
        return v.equals("SEÇİNİZ") || v.equals("BANKA SEÇ") ? "" : v;
    }
}
