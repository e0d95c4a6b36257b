// Service.asmx stand-in, methods of the order area: Siparis_Ana_Menu, Siparis_Giris_Menu.
package asmx;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Imitates the order methods of the service: register binds one handler per method name and query
 * type through Service.on, so nothing answers until it has run. Each handler reads request fields
 * with c.p, runs SQL through c.rows, c.one or c.update, and replies with rows or a status text. A
 * new order is inserted, then numbered from its year and reference, then read back through the
 * shared BASLIK header query. Lines change only while the order's ELEMAN_ONAY is HAYIR; approving,
 * header saves and deletes are refused once it is EVET. Line amounts are computed here from
 * comma-or-dot numbers parsed by sayi.
 */
final class Siparis {
    // order headers; ISYERI_KODU as the workplace list item ("00 - MERKEZ", its 2-digit prefix = list index),
    // totals summed over the lines: SATIR_TUTARI = Σ(BRUT - ISKONTO), KDV_TUTARI = ΣKDV, SIPARIS_TUTARI = both
    private static final String BASLIK = "SELECT s.SIPARIS_REF, s.SIPARIS_NO, s.SIPARIS_TARIHI, h.HESAP_ADI AS MUSTERI_ADI,"
            + " COALESCE(t.SATIR_TUTARI, 0) + COALESCE(t.KDV_TUTARI, 0) AS SIPARIS_TUTARI,"
            + " COALESCE(s.ISYERI_KODU || ' - ' || i.ISYERI_ADI, s.ISYERI_KODU) AS ISYERI_KODU, s.BOLUM_KODU, s.KISA_NOT,"
            + " s.ELEMAN_ONAY, s.DEPO_KODU, COALESCE(t.SATIR_TUTARI, 0) AS SATIR_TUTARI, COALESCE(t.KDV_TUTARI, 0) AS KDV_TUTARI"
            + " FROM SIPARIS s JOIN CARI_HESAP h ON h.HESAP_REF = s.HESAP_REF"
            + " LEFT JOIN ISYERI i ON i.FIRMA_KODU = h.FIRMA_KODU AND i.ISYERI_KODU = s.ISYERI_KODU"
            + " LEFT JOIN (SELECT SIPARIS_REF, SUM(SATIR_BRUT - SATIR_ISKONTO) AS SATIR_TUTARI, SUM(SATIR_KDV) AS KDV_TUTARI"
            + " FROM SIPARIS_SATIR GROUP BY SIPARIS_REF) t ON t.SIPARIS_REF = s.SIPARIS_REF";

    // lines of order ? ; BIRIM_FIYATI per BIRIM_ADI (stored per ADET)
    private static final String SATIRLAR = "SELECT s.REF_KODU, k.STOK_KODU, s.ISLEM_TARIHI, k.STOK_ADI, s.MIKTAR, s.BIRIM_ADI,"
            + " CAST(s.BIRIM_FIYATI * s.MIKTAR_ADET AS DECIMAL(18,2)) AS BIRIM_FIYATI, s.SATIR_BRUT - s.SATIR_ISKONTO AS SATIR_TUTARI";
    private static final String SATIR_KAYNAK = " FROM SIPARIS_SATIR s JOIN STOK_KARTI k ON k.STOK_REF = s.STOK_REF"
            + " WHERE CAST(s.SIPARIS_REF AS VARCHAR) = ? ORDER BY s.REF_KODU";

    private static final String ONAY = "SELECT ELEMAN_ONAY FROM SIPARIS WHERE CAST(SIPARIS_REF AS VARCHAR) = ?";

    static void register() {
        // the customer's orders by approval state ("HEPSİ" = all); with Belge_No only that order
        Service.on("Read_FaturaSiparis", "2", c -> c.rows(BASLIK
                + " WHERE h.FIRMA_KODU = ? AND CAST(s.HESAP_REF AS VARCHAR) = ? AND (? = '' OR CAST(s.SIPARIS_REF AS VARCHAR) = ?)"
                + " AND (? = 'HEPSİ' OR s.ELEMAN_ONAY = ?) ORDER BY s.SIPARIS_TARIHI DESC, s.SIPARIS_REF DESC",
                c.p("Firma_Kodu"), c.p("Musteri_Ref").trim(), c.p("Belge_No").trim(), c.p("Belge_No").trim(),
                c.p("Onay_Durumu"), c.p("Onay_Durumu")));

        Service.on("Read_FaturaSiparis", "20", c -> c.rows(SATIRLAR + SATIR_KAYNAK, c.p("Belge_No").trim()));

        // new order of salesman Hesap_Kodu for customer Musteri_Ref; replies its header (no rows if the customer is unknown)
        Service.on("Send_SiparisOzet", "1", c -> {
            String ref = c.one("SELECT SIPARIS_REF FROM FINAL TABLE (INSERT INTO SIPARIS (SIPARIS_NO, SIPARIS_TARIHI, HESAP_REF,"
                    + " ELEMAN_KODU, ISYERI_KODU, BOLUM_KODU, DEPO_KODU, KISA_NOT) SELECT '', CURRENT_DATE, HESAP_REF, ?, LEFT(?, 2), ?, ?, ?"
                    + " FROM CARI_HESAP WHERE FIRMA_KODU = ? AND CAST(HESAP_REF AS VARCHAR) = ?)",
                    c.p("Hesap_Kodu"), c.p("Isyeri_Kodu").trim(), c.p("Bolum_Kodu"), c.p("Depo_Kodu"), c.p("Kisa_Not").trim(),
                    c.p("Firma_Kodu"), c.p("Musteri_Ref").trim());
            c.update("UPDATE SIPARIS SET SIPARIS_NO = 'SP' || YEAR(SIPARIS_TARIHI) || LPAD(CAST(SIPARIS_REF AS VARCHAR), 6, '0')"
                    + " WHERE CAST(SIPARIS_REF AS VARCHAR) = ?", String.valueOf(ref));
            return c.rows(BASLIK + " WHERE CAST(s.SIPARIS_REF AS VARCHAR) = ?", String.valueOf(ref));
        });

        // add a line ("1"; "100" = add even if the card is on the order) or correct the card's line ("200");
        // K100 = the card is already on the order. Replies all lines of the order; nothing changes on an approved one.
        Service.Handler detay = c -> {
            String tip = c.p("Sorgu_Tipi"), siparis = c.p("Siparis_Ref").trim(), stok = c.p("Stok_Ref").trim();
            if ("HAYIR".equals(c.one(ONAY, siparis))) {
                String eski = c.one("SELECT MIN(REF_KODU) FROM SIPARIS_SATIR WHERE CAST(SIPARIS_REF AS VARCHAR) = ?"
                        + " AND CAST(STOK_REF AS VARCHAR) = ?", siparis, stok);
                if (eski != null && tip.equals("1")) {
                    Service.Rows var = c.rows("SELECT MIKTAR, BIRIM_ADI FROM SIPARIS_SATIR WHERE REF_KODU = ?", eski);
                    return Service.Rows.status("K100", "Bu Üründen Siparişte " + var.get(0, "MIKTAR") + " " + var.get(0, "BIRIM_ADI")
                            + " Var. Eklensin mi, Düzeltilsin mi?");
                }
                BigDecimal miktar = sayi(c.p("Miktar")), fiyat = sayi(c.p("Birim_Fiyati"));
                BigDecimal katsayi = sayi(c.p("Miktar_Adet")), kdv = sayi(c.p("Kdv_Orani")).movePointLeft(2);
                BigDecimal brut = miktar.multiply(katsayi).multiply(fiyat).setScale(2, RoundingMode.HALF_UP);
                BigDecimal kdvTutari = brut.multiply(kdv).setScale(2, RoundingMode.HALF_UP);
                String birim = c.p("Birim_Kodu"), not = c.p("Kisa_Not").trim();
                if (eski != null && tip.equals("200")) {
                    c.update("UPDATE SIPARIS_SATIR SET MIKTAR = ?, BIRIM_ADI = ?, MIKTAR_ADET = ?, BIRIM_FIYATI = ?, KDV_ORANI = ?,"
                            + " SATIR_BRUT = ?, SATIR_KDV = ?, KISA_NOT = ?, SATIR_ISKONTO = 0 WHERE REF_KODU = ?",
                            miktar, birim, katsayi, fiyat, kdv, brut, kdvTutari, not, eski);
                } else {
                    c.update("INSERT INTO SIPARIS_SATIR (MIKTAR, BIRIM_ADI, MIKTAR_ADET, BIRIM_FIYATI, KDV_ORANI, SATIR_BRUT, SATIR_KDV,"
                            + " KISA_NOT, SIPARIS_REF, STOK_REF, ISLEM_TARIHI) SELECT ?, ?, ?, ?, ?, ?, ?, ?, ?, STOK_REF, CURRENT_DATE"
                            + " FROM STOK_KARTI WHERE CAST(STOK_REF AS VARCHAR) = ?",
                            miktar, birim, katsayi, fiyat, kdv, brut, kdvTutari, not, siparis, stok);
                }
            }
            return c.rows(SATIRLAR + ", s.SATIR_KDV AS KDV_TUTARI" + SATIR_KAYNAK, siparis);
        };
        for (String tip : new String[] {"1", "100", "200"}) Service.on("Send_SiparisDetay", tip, detay);

        Service.on("Send_Onaylama", "30", c -> {
            String onay = c.one(ONAY, c.p("Ref_Kodu").trim());
            if (onay == null) return "Sipariş Bulunamadı.";
            if (onay.equals("EVET")) return "Belge Zaten Onaylı";
            c.update("UPDATE SIPARIS SET ELEMAN_ONAY = 'EVET' WHERE CAST(SIPARIS_REF AS VARCHAR) = ?", c.p("Ref_Kodu").trim());
            return "Sipariş Onaylandı.";
        });

        // save the header: workplace (list item, its 2-digit code kept), department, depot, note
        Service.on("Send_Onaylama", "40", c -> {
            String onay = c.one(ONAY, c.p("Ref_Kodu").trim());
            if (onay == null) return "Sipariş Bulunamadı.";
            if (onay.equals("EVET")) return "Onaylı Belge İşlem Yapılamaz!";
            c.update("UPDATE SIPARIS SET ISYERI_KODU = LEFT(?, 2), BOLUM_KODU = ?, DEPO_KODU = ?, KISA_NOT = ?"
                    + " WHERE CAST(SIPARIS_REF AS VARCHAR) = ?", c.p("Isyeri_Kodu").trim(), c.p("Bolum_Kodu").trim(),
                    c.p("Depo_Kodu").trim(), c.p("Kisa_Not").trim(), c.p("Ref_Kodu").trim());
            return "Sipariş Bilgileri Kaydedildi.";
        });

        Service.on("Send_KillDepoFisi", "10", c -> {
            String ref = c.p("Ref_Kodu").trim(), onay = c.one(ONAY, ref);
            if (onay == null) return "Sipariş Bulunamadı.";
            if (onay.equals("EVET")) return "Onaylanmış Belge Silinemez! ";
            c.update("DELETE FROM SIPARIS_SATIR WHERE CAST(SIPARIS_REF AS VARCHAR) = ?", ref);
            c.update("DELETE FROM SIPARIS WHERE CAST(SIPARIS_REF AS VARCHAR) = ?", ref);
            return "Sipariş Silindi.";
        });

        Service.on("Send_KillDepoFisi", "11", c -> {
            String ref = c.p("Ref_Kodu").trim();
            String onay = c.one("SELECT o.ELEMAN_ONAY FROM SIPARIS_SATIR s JOIN SIPARIS o ON o.SIPARIS_REF = s.SIPARIS_REF"
                    + " WHERE CAST(s.REF_KODU AS VARCHAR) = ?", ref);
            if (onay == null) return "Satır Bulunamadı.";
            if (onay.equals("EVET")) return "Onaylı Belge İşlem Yapılamaz!";
            c.update("DELETE FROM SIPARIS_SATIR WHERE CAST(REF_KODU AS VARCHAR) = ?", ref);
            return "Satır Silindi.";
        });

        // the firm's stock cards of group Stok_Grubu ("HEPSİ" = all) whose code, name or barcode contains Barkod_Kodu;
        // STOK_BAKIYE1 = balance in Merkez_Depo, STOK_BAKIYE2 = in all depots; EKLEME_DURUMU = on order Siparis_Ref or not
        Service.on("Read_StokKarti", "10", c -> {
            String grup = c.p("Stok_Grubu").trim();
            String like = Service.like(c.p("Barkod_Kodu"));
            return c.rows("SELECT k.STOK_REF, k.STOK_KODU, k.BARKOD_KODU, k.STOK_ADI, CASE WHEN EXISTS (SELECT 1 FROM SIPARIS_SATIR s"
                    + " WHERE s.STOK_REF = k.STOK_REF AND CAST(s.SIPARIS_REF AS VARCHAR) = ?) THEN 'EKLENDİ' ELSE 'EKLENMEDİ' END AS EKLEME_DURUMU,"
                    + " k.STOK_GRUBU, k.KDV_ORANI,"
                    + " COALESCE((SELECT SUM(b.MIKTAR) FROM STOK_BAKIYE b WHERE b.STOK_REF = k.STOK_REF AND b.DEPO_KODU = ?), 0) AS STOK_BAKIYE1,"
                    + " COALESCE((SELECT SUM(b.MIKTAR) FROM STOK_BAKIYE b WHERE b.STOK_REF = k.STOK_REF), 0) AS STOK_BAKIYE2,"
                    + " k.BIRIM_FIYATI, k.INDIRIMLI_FIYATI FROM STOK_KARTI k WHERE k.FIRMA_KODU = ? AND (? IN ('', 'HEPSİ') OR k.STOK_GRUBU = ?)"
                    + " AND (REPLACE(UPPER(k.STOK_ADI), 'İ', 'I') LIKE ? OR UPPER(k.STOK_KODU) LIKE ? OR k.BARKOD_KODU LIKE ?)"
                    + " ORDER BY k.STOK_KODU",
                    c.p("Siparis_Ref").trim(), c.p("Merkez_Depo").trim(), c.p("Firma_Kodu"), grup, grup, like, like, like);
        });

        // stock groups that have cards of the firm
        Service.on("Read_HareketBilgi", "STOK_GRUBU", c -> c.rows("SELECT KODU FROM STOK_GRUBU"
                + " WHERE KODU IN (SELECT STOK_GRUBU FROM STOK_KARTI WHERE FIRMA_KODU = ?) ORDER BY KODU", c.p("Firma_Kodu")));

        // main (lowest-coded) depot of the picked workplace
        Service.on("Read_HareketBilgi", "DEPO_KODU", c -> c.rows("SELECT 'DEPO' AS BOLUM_KODU, MIN(DEPO_KODU) AS CODE FROM DEPO"
                + " WHERE FIRMA_KODU = ? AND ISYERI_KODU = LEFT(?, 2) HAVING COUNT(*) > 0", c.p("Firma_Kodu"), c.p("Isyeri_Kodu").trim()));
    }

    /** A number the app sends: "12", "7,5" (device decimal comma), " 18". */
    private static BigDecimal sayi(String s) {
        return new BigDecimal(s.trim().replace(",", "."));
    }
}
