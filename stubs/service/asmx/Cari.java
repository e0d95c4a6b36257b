// Service.asmx stand-in, methods of the customer area: CariHesapBilgi_Menu, Islemler_Menu, Hesap_Extresi_Menu, Fatura_Liste_Menu, Fatura_Ayrinti_Menu.
package asmx;

import java.util.Locale;

final class Cari {
    // customer columns of Read_CariHesaplar "1" / "10"; BAKIYE and RISK_ASIMI from the ledger (view CARI_BAKIYE)
    private static final String HESAP = "SELECT h.HESAP_REF, h.HESAP_KODU, h.HESAP_TARIHI, h.HESAP_ADI, h.HESAP_ADRESI, h.HESAP_SEMT,"
            + " h.HESAP_SEHIR, h.VERGI_DA, h.VERGI_NO, h.HESAP_GSM, h.HESAP_MAIL, b.BAKIYE, h.RISK_LIMIT, b.RISK_ASIMI";

    /** "HEPSİ" / "" = all, else the code before " - " of a list item ("00 - MERKEZ" → "00"). */
    private static String kod(String item) {
        String s = item.trim();
        if (s.isEmpty() || s.equals("HEPSİ")) return "";
        int i = s.indexOf(" - ");
        return i < 0 ? s : s.substring(0, i).trim();
    }

    static void register() {
        // customers of salesman Hesap_Kodu on / off his route whose name or code contains Aranan_Kisi (İ/I alike);
        // READ_MESAGE = the salesman's message ("FALSE" = none)
        Service.on("Read_CariHesaplar", "1", c -> {
            String like = Service.like(c.p("Aranan_Kisi"));
            String isyeri = kod(c.p("Isyeri_Kodu"));
            return c.rows(HESAP + ", COALESCE((SELECT MAX(u.READ_MESAGE) FROM KULLANICI u WHERE u.HESAP_KODU = h.ELEMAN_KODU), 'FALSE')"
                    + " AS READ_MESAGE FROM CARI_HESAP h JOIN CARI_BAKIYE b ON b.HESAP_REF = h.HESAP_REF"
                    + " WHERE h.FIRMA_KODU = ? AND h.ELEMAN_KODU = ? AND h.RUT_KODU = ? AND (? = '' OR h.ISYERI_KODU = ?)"
                    + " AND (REPLACE(UPPER(h.HESAP_ADI), 'İ', 'I') LIKE ? OR UPPER(h.HESAP_KODU) LIKE ?) ORDER BY h.HESAP_KODU",
                    c.p("Firma_Kodu"), c.p("Hesap_Kodu"), c.p("Rut_Kodu"), isyeri, isyeri, like, like);
        });

        // one customer with balance and risk state
        Service.on("Read_CariHesaplar", "10", c -> c.rows(HESAP + " FROM CARI_HESAP h JOIN CARI_BAKIYE b ON b.HESAP_REF = h.HESAP_REF"
                + " WHERE h.FIRMA_KODU = ? AND CAST(h.HESAP_REF AS VARCHAR) = ?", c.p("Firma_Kodu"), c.p("Hesap_Ref").trim()));

        // statement of customer Hesap_Ref (all or one workplace), oldest first; SON_BAKIYE = running debit - credit
        Service.on("Read_CariHesaplar", "2", c -> {
            String isyeri = kod(c.p("Isyeri_Kodu"));
            return c.rows("SELECT m.FATURA_REF, m.ISLEM_TARIHI, COALESCE(o.BOLUM_ADI, m.BOLUM_KODU) AS BOLUM_ADI, m.BELGE_NO, m.BELGE_TURU,"
                    + " m.FATURA_BRUT, m.FATURA_IND, m.FATURA_KDV, m.BORC_BAKIYE, m.ALACAK_BAKIYE,"
                    + " SUM(m.BORC_BAKIYE - m.ALACAK_BAKIYE) OVER (ORDER BY m.ISLEM_TARIHI, m.REF_KODU) AS SON_BAKIYE"
                    + " FROM CARI_HAREKET m JOIN CARI_HESAP h ON h.HESAP_REF = m.HESAP_REF LEFT JOIN BOLUM o ON o.BOLUM_KODU = m.BOLUM_KODU"
                    + " WHERE h.FIRMA_KODU = ? AND CAST(m.HESAP_REF AS VARCHAR) = ? AND (? = '' OR m.ISYERI_KODU = ?)"
                    + " ORDER BY m.ISLEM_TARIHI, m.REF_KODU",
                    c.p("Firma_Kodu"), c.p("Hesap_Ref").trim(), isyeri, isyeri);
        });

        // workplaces of the firm ("00 - MERKEZ", by code = list index) and departments ("000 - MERKEZ")
        Service.on("Read_HareketBilgi", "ISYERI_BOLUM", c -> c.rows("SELECT BOLUM, KODU FROM ("
                + "SELECT 'ISYERI' AS BOLUM, ISYERI_KODU || ' - ' || ISYERI_ADI AS KODU, 1 AS S FROM ISYERI WHERE FIRMA_KODU = ?"
                + " UNION ALL SELECT 'BOLUM', BOLUM_KODU || ' - ' || BOLUM_ADI, 2 FROM BOLUM) x ORDER BY S, KODU",
                c.p("Firma_Kodu")));

        // change the customer's GSM / mail / risk limit
        Service.on("Send_CariBilgi", "GSM", c -> cariBilgi(c, "HESAP_GSM", c.p("Send_Text").trim(), "Müşteri Gsm No Değiştirildi."));
        Service.on("Send_CariBilgi", "MAIL", c -> cariBilgi(c, "HESAP_MAIL", c.p("Send_Text").trim(), "Müşteri Mail Adresi Değiştirildi."));
        Service.on("Send_CariBilgi", "LIMIT", c -> {
            java.math.BigDecimal limit;
            try {
                limit = new java.math.BigDecimal(c.p("Send_Text").trim().replace(",", "."));
            } catch (NumberFormatException e) {
                return "Limit Sayı Olmalıdır.";
            }
            if (limit.signum() < 0) return "Limit Sayı Olmalıdır.";
            return cariBilgi(c, "RISK_LIMIT", limit, "Müşteri Limiti Değiştirildi.");
        });

        // the customer's invoices in the date range, by workplace / department / part of the number, newest first
        Service.on("Read_FaturaSiparis", "1", c -> {
            String isyeri = kod(c.p("Isyeri_Kodu")), bolum = kod(c.p("Bolum_Kodu"));
            return c.rows("SELECT f.FATURA_REF, f.FATURA_NO, f.FATURA_TARIHI, f.FATURA_TIPI, f.ISYERI_KODU, f.FATURA_KODU, f.VADE_TARIHI,"
                    + " f.FATURA_BRUT, f.FATURA_IND, f.FATURA_KDV, f.FATURA_NET FROM FATURA f JOIN CARI_HESAP h ON h.HESAP_REF = f.HESAP_REF"
                    + " WHERE h.FIRMA_KODU = ? AND CAST(f.HESAP_REF AS VARCHAR) = ? AND (? = '' OR f.ISYERI_KODU = ?) AND (? = '' OR f.BOLUM_KODU = ?)"
                    + " AND UPPER(f.FATURA_NO) LIKE ?"
                    + " AND f.FATURA_TARIHI BETWEEN CAST(PARSEDATETIME(?, 'dd.MM.yyyy') AS DATE) AND CAST(PARSEDATETIME(?, 'dd.MM.yyyy') AS DATE)"
                    + " ORDER BY f.FATURA_TARIHI DESC, f.FATURA_REF DESC",
                    c.p("Firma_Kodu"), c.p("Musteri_Ref").trim(), isyeri, isyeri, bolum, bolum,
                    "%" + c.p("Belge_No").trim().toUpperCase(Locale.ROOT) + "%", c.p("Bas_Tarih").trim(), c.p("Bit_Tarih").trim());
        });

        // lines of invoice FATURA_REF = Belge_No
        Service.on("Read_FaturaSiparis", "10", c -> c.rows(
                "SELECT k.STOK_KODU, f.FATURA_TARIHI AS ISLEM_TARIHI, k.STOK_ADI, s.MIKTAR, s.BIRIM_ADI, s.BIRIM_FIYATI, s.SATIR_BRUT, s.REF_KODU"
                + " FROM FATURA_SATIR s JOIN FATURA f ON f.FATURA_REF = s.FATURA_REF JOIN STOK_KARTI k ON k.STOK_REF = s.STOK_REF"
                + " WHERE CAST(s.FATURA_REF AS VARCHAR) = ? ORDER BY s.REF_KODU", c.p("Belge_No").trim()));

        // lines of order Ref_Kodu; BIRIM_FIYATI per BIRIM_ADI (MIKTAR * BIRIM_FIYATI = SATIR_BRUT), MATRAH = BRUT - ISKONTO
        Service.on("Read_Siparis_Durumu", "2", c -> c.rows(
                "SELECT k.STOK_KODU, s.ISLEM_TARIHI, k.STOK_ADI, s.MIKTAR, s.BIRIM_ADI, CAST(s.BIRIM_FIYATI * s.MIKTAR_ADET AS DECIMAL(18,2))"
                + " AS BIRIM_FIYATI, s.SATIR_BRUT, s.REF_KODU, s.SATIR_ISKONTO, s.SATIR_KDV, s.SATIR_BRUT - s.SATIR_ISKONTO AS SATIR_MATRAH"
                + " FROM SIPARIS_SATIR s JOIN STOK_KARTI k ON k.STOK_REF = s.STOK_REF"
                + " WHERE CAST(s.SIPARIS_REF AS VARCHAR) = ? ORDER BY s.REF_KODU", c.p("Ref_Kodu").trim()));
    }

    private static String cariBilgi(Service.Call c, String kolon, Object deger, String tamam) throws java.sql.SQLException {
        int n = c.update("UPDATE CARI_HESAP SET " + kolon + " = ? WHERE FIRMA_KODU = ? AND CAST(HESAP_REF AS VARCHAR) = ?",
                deger, c.p("Firma_Kodu"), c.p("Hesap_Ref").trim());
        return n > 0 ? tamam : "Müşteri Bulunamadı.";
    }
}
