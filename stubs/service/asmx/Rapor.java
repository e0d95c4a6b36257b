// Service.asmx stand-in, methods of the report area: Raporlama_Menu, Satis_Raporu_Menu, Siparis_Durum_Menu, Stok_Kartlarim, Stok_Yonetimi_Menu, Fiyati_Guncellenen_Menu.
package asmx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class Rapor {
    // sales = the salesman's sales invoices (returns left out); amounts before VAT = SATIR_BRUT - SATIR_IND
    private static final String SATIS = " FROM FATURA f JOIN FATURA_SATIR s ON s.FATURA_REF = f.FATURA_REF"
            + " JOIN STOK_KARTI k ON k.STOK_REF = s.STOK_REF JOIN CARI_HESAP h ON h.HESAP_REF = f.HESAP_REF"
            + " WHERE h.FIRMA_KODU = ? AND f.ELEMAN_KODU = ? AND f.FATURA_TIPI NOT LIKE '%İade%'";
    // Read_SatisRaporu "1"/"2"/"3" filters: workplace item ("00 - MERKEZ") or HEPSİ, stock group or HEPSİ, dd.MM.yyyy range
    private static final String SECIM = " AND (? = 'HEPSİ' OR f.ISYERI_KODU = LEFT(?, 2)) AND (? = 'HEPSİ' OR k.STOK_GRUBU = ?)"
            + " AND f.FATURA_TARIHI BETWEEN CAST(PARSEDATETIME(?, 'dd.MM.yyyy') AS DATE) AND CAST(PARSEDATETIME(?, 'dd.MM.yyyy') AS DATE)";
    // the stock list of STOK YÖNETİMİ / price-changed cards: group or HEPSİ, search text in name, code or barcode
    private static final String KARTLAR = "SELECT k.STOK_KODU, k.BARKOD_KODU, k.STOK_ADI, k.STOK_GRUBU, " + Service.bakiye("?")
            + " AS STOK_BAKIYE1, " + Service.bakiye("?") + " AS STOK_BAKIYE2, k.BIRIM_FIYATI, k.INDIRIMLI_FIYATI FROM STOK_KARTI k"
            + " WHERE k.FIRMA_KODU = ? AND (? = 'HEPSİ' OR k.STOK_GRUBU = ?)"
            + " AND (REPLACE(UPPER(k.STOK_ADI), 'İ', 'I') LIKE ? OR UPPER(k.STOK_KODU) LIKE ? OR k.BARKOD_KODU LIKE ?)";
    // a card's movements in a depot = lines of its approved slips; out: issue slips and transfers from the depot,
    // in: receipts, returns and transfers into it (count slips move nothing)
    private static final String HAREKET = "SELECT f.EVRAK_NO, f.ISLEM_TARIHI, f.ISLEM_SAATI, f.YUKLEYICI_KODU AS ELEMAN_ADI,"
            + " f.FIS_TIPI AS ISLEM_TIPI, s.MIKTAR, s.BIRIM_KODU FROM DEPO_FIS_SATIR s JOIN DEPO_FIS f ON f.REF_KODU = s.FIS_REF"
            + " WHERE f.ONAY_DURUMU = 'EVET' AND CAST(s.STOK_REF AS VARCHAR) = ? AND ";

    static void register() {
        // the salesman's sales per firm and department, all dates
        Service.on("Read_SatisRaporu", "4", c -> c.rows("SELECT h.FIRMA_KODU, f.BOLUM_KODU || ' - ' || b.BOLUM_ADI AS BOLUM_KODU,"
                + " SUM(s.MIKTAR) AS SATIS_MIKTARI, SUM(s.SATIR_BRUT - s.SATIR_IND) AS SATIS_TUTARI,"
                + " COUNT(DISTINCT f.FATURA_REF) AS FATURA_ADET, COUNT(DISTINCT s.STOK_REF) AS SKU_ADET,"
                + " COUNT(DISTINCT f.HESAP_REF) AS NOKTA_ADET" + SATIS.replace(" WHERE", " JOIN BOLUM b ON b.BOLUM_KODU = f.BOLUM_KODU WHERE")
                + " GROUP BY h.FIRMA_KODU, f.BOLUM_KODU, b.BOLUM_ADI ORDER BY h.FIRMA_KODU, f.BOLUM_KODU",
                c.p("Firma_Kodu"), c.p("Hesap_Kodu")));

        // sales per stock card in the selection; BOLUM_NOKTA / BOLUM_FATURA = customers / invoices of the whole selection
        Service.on("Read_SatisRaporu", "1", c -> {
            Service.Rows kart = c.rows("SELECT k.STOK_REF, k.STOK_KODU, k.BARKOD_KODU, k.STOK_ADI, k.BIRIM_FIYATI,"
                    + " COUNT(DISTINCT f.HESAP_REF) AS NOKTA_SAYISI, SUM(s.MIKTAR) AS SATIS_MIKTARI,"
                    + " COUNT(DISTINCT f.FATURA_REF) AS FATURA_SAYISI, SUM(s.SATIR_BRUT - s.SATIR_IND) AS SATIS_TUTARI"
                    + SATIS + SECIM + " GROUP BY k.STOK_REF, k.STOK_KODU, k.BARKOD_KODU, k.STOK_ADI, k.BIRIM_FIYATI"
                    + " ORDER BY SATIS_TUTARI DESC, k.STOK_KODU", secim(c));
            Service.Rows bolum = c.rows("SELECT COUNT(DISTINCT f.HESAP_REF), COUNT(DISTINCT f.FATURA_REF)" + SATIS + SECIM, secim(c));
            String[] cols = Arrays.copyOf(kart.cols, kart.cols.length + 2);
            cols[cols.length - 2] = "BOLUM_NOKTA";
            cols[cols.length - 1] = "BOLUM_FATURA";
            List<String[]> data = new ArrayList<>();
            for (String[] row : kart.data) {
                String[] r = Arrays.copyOf(row, cols.length);
                r[cols.length - 2] = bolum.data.get(0)[0];
                r[cols.length - 1] = bolum.data.get(0)[1];
                data.add(r);
            }
            return Service.Rows.of(cols, data);
        });

        // sales invoices in the selection (amounts of the selected lines, with VAT)
        Service.on("Read_SatisRaporu", "2", c -> c.rows("SELECT f.FATURA_NO, f.FATURA_TARIHI, h.HESAP_ADI AS MUSTERI_UNVANI,"
                + " h.HESAP_SEMT AS ILCE_SEMT, h.HESAP_SEHIR AS SEHIR_ADI, COUNT(DISTINCT s.STOK_REF) AS KART_ADET,"
                + " COUNT(DISTINCT f.FATURA_REF) AS FATURA_ADET, SUM(s.MIKTAR) AS SATIS_MIKTARI,"
                + " SUM(s.SATIR_BRUT - s.SATIR_IND + s.SATIR_KDV) AS FATURA_NET" + SATIS + SECIM
                + " GROUP BY f.FATURA_REF, f.FATURA_NO, f.FATURA_TARIHI, h.HESAP_ADI, h.HESAP_SEMT, h.HESAP_SEHIR"
                + " ORDER BY f.FATURA_TARIHI DESC, f.FATURA_NO DESC", secim(c)));

        // sales per customer (point) in the selection: FATURA_NO = the customer's account code, FATURA_TARIHI = last sale
        Service.on("Read_SatisRaporu", "3", c -> c.rows("SELECT h.HESAP_KODU AS FATURA_NO, MAX(f.FATURA_TARIHI) AS FATURA_TARIHI,"
                + " h.HESAP_ADI AS MUSTERI_UNVANI, h.HESAP_SEMT AS ILCE_SEMT, h.HESAP_SEHIR AS SEHIR_ADI,"
                + " COUNT(DISTINCT s.STOK_REF) AS KART_ADET, COUNT(DISTINCT f.FATURA_REF) AS FATURA_ADET,"
                + " SUM(s.MIKTAR) AS SATIS_MIKTARI, SUM(s.SATIR_BRUT - s.SATIR_IND + s.SATIR_KDV) AS FATURA_NET" + SATIS + SECIM
                + " GROUP BY h.HESAP_REF, h.HESAP_KODU, h.HESAP_ADI, h.HESAP_SEMT, h.HESAP_SEHIR"
                + " ORDER BY FATURA_NET DESC, h.HESAP_KODU", secim(c)));

        // stock groups sold (by anyone) in the workplace, HEPSİ = all workplaces
        Service.on("Read_HareketBilgi", "STOK_GRUBU4", c -> c.rows("SELECT g.KODU FROM STOK_GRUBU g WHERE EXISTS (SELECT 1"
                + " FROM FATURA f JOIN FATURA_SATIR s ON s.FATURA_REF = f.FATURA_REF JOIN STOK_KARTI k ON k.STOK_REF = s.STOK_REF"
                + " WHERE k.STOK_GRUBU = g.KODU AND k.FIRMA_KODU = ? AND f.FATURA_TIPI NOT LIKE '%İade%'"
                + " AND (? = 'HEPSİ' OR f.ISYERI_KODU = LEFT(?, 2))) ORDER BY g.KODU",
                c.p("Firma_Kodu"), c.p("Isyeri_Kodu"), c.p("Isyeri_Kodu")));

        // stock groups of the cards held in the workplace's depots
        Service.on("Read_HareketBilgi", "STOK_GRUBU2", c -> c.rows("SELECT g.KODU FROM STOK_GRUBU g WHERE EXISTS (SELECT 1"
                + " FROM STOK_KARTI k JOIN STOK_BAKIYE b ON b.STOK_REF = k.STOK_REF"
                + " JOIN DEPO d ON d.FIRMA_KODU = k.FIRMA_KODU AND d.DEPO_KODU = b.DEPO_KODU"
                + " WHERE k.STOK_GRUBU = g.KODU AND k.FIRMA_KODU = ? AND d.ISYERI_KODU = ?) ORDER BY g.KODU",
                c.p("Firma_Kodu"), c.p("Isyeri_Kodu")));

        // the salesman's orders in a state, Hesap_Adi = part of the customer's name; total = lines net of discount + VAT
        Service.on("Read_Siparis_Durumu", "1", c -> c.rows("SELECT o.SIPARIS_REF AS REF_KODU, o.SIPARIS_NO, o.SIPARIS_TARIHI,"
                + " h.HESAP_KODU, h.HESAP_ADI, h.HESAP_SEMT, h.HESAP_SEHIR, h.HESAP_TARIHI, o.DURUM_KODU,"
                + " COALESCE((SELECT SUM(s.SATIR_BRUT - s.SATIR_ISKONTO + s.SATIR_KDV) FROM SIPARIS_SATIR s"
                + " WHERE s.SIPARIS_REF = o.SIPARIS_REF), 0) AS SIPARIS_TUTARI"
                + " FROM SIPARIS o JOIN CARI_HESAP h ON h.HESAP_REF = o.HESAP_REF WHERE h.FIRMA_KODU = ? AND o.ELEMAN_KODU = ?"
                + " AND o.DURUM_KODU = ? AND REPLACE(UPPER(h.HESAP_ADI), 'İ', 'I') LIKE ?"
                + " ORDER BY o.SIPARIS_TARIHI DESC, o.SIPARIS_REF DESC",
                c.p("Firma_Kodu"), c.p("Hesap_Kodu"), c.p("Durum_Kodu"), Service.like(c.p("Hesap_Adi"))));

        // stock cards (STOK YÖNETİMİ); "40" only those whose price changed today. Fiziki_Depo "4" = depot 04.
        Service.on("Read_StokKarti", "20", c -> c.rows(KARTLAR + " ORDER BY k.STOK_KODU", kartlar(c)));
        Service.on("Read_StokKarti", "40", c -> c.rows(KARTLAR + " AND k.FIYAT_TARIHI = CURRENT_DATE ORDER BY k.STOK_KODU", kartlar(c)));

        Service.on("Read_StokHareket", "1", c -> c.rows(HAREKET + "f.DEPO_KODU = ?"
                + " AND f.FIS_TIPI IN ('DEPO ÇIKIŞ FİŞİ', 'DEPOLAR ARASI TRANSFER') ORDER BY f.ISLEM_TARIHI DESC, f.ISLEM_SAATI DESC",
                c.p("Stok_Ref").trim(), c.p("Depo_Kodu")));
        Service.on("Read_StokHareket", "2", c -> c.rows(HAREKET + "(f.DEPO_KODU = ? AND f.FIS_TIPI IN ('DEPO GİRİŞ FİŞİ', 'İADE GİRİŞİ FİŞİ')"
                + " OR f.GIRIS_DEPO = ? AND f.FIS_TIPI = 'DEPOLAR ARASI TRANSFER') ORDER BY f.ISLEM_TARIHI DESC, f.ISLEM_SAATI DESC",
                c.p("Stok_Ref").trim(), c.p("Depo_Kodu"), c.p("Depo_Kodu")));
    }

    private static Object[] secim(Service.Call c) {
        return new Object[]{c.p("Firma_Kodu"), c.p("Hesap_Kodu"), c.p("Isyeri_Kodu"), c.p("Isyeri_Kodu"), c.p("Bolum_Kodu"),
                c.p("Bolum_Kodu"), c.p("Baslama_Tarih"), c.p("Bittis_Tarih")};
    }

    private static Object[] kartlar(Service.Call c) {
        String ara = Service.like(c.p("Barkod_Kodu"));
        return new Object[]{c.p("Merkez_Depo"), depo(c.p("Fiziki_Depo")), c.p("Firma_Kodu"), c.p("Stok_Grubu"), c.p("Stok_Grubu"),
                ara, ara, ara};
    }

    // depot codes are 2 digits ("4" = "04")
    private static String depo(String s) {
        return s.trim().length() == 1 ? "0" + s.trim() : s.trim();
    }
}
