// Service.asmx stand-in, methods of the warehouse area: Depo_Hareket, DepoFisGirisi_Menu, Fatura_Birlestirme.
package asmx;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class Depo {
    private static final String TTI = "TOPLU TAŞIMA LİSTESİ";
    private static final String HH_MM = "FORMATDATETIME(CURRENT_TIMESTAMP, 'HH:mm')";
    // Read_StokHareket "10" Belge_Tipi → slip menu title (none sent = STOK BAKİYE KONTROLLÜ)
    private static final Map<String, String> BELGE_TIPI = Map.of("SATIŞ", "DEPO ÇIKIŞ FİŞİ", "ALIŞ", "DEPO GİRİŞ FİŞİ",
            "IADE", "İADE GİRİŞİ FİŞİ", "SAYIM", "DEPO SAYIM FİŞİ", "VIRMAN", "DEPOLAR ARASI TRANSFER");
    private static final String[] FIS_COLS = {"REF_KODU", "EVRAK_NO", "ISLEM_TARIHI", "KISA_NOT", "DEPO_KODU", "GIRIS_DEPO",
            "FIS_TIPI", "BIRIM_SEC", "YUKLEYICI_KODU", "ONAY_DURUMU"};
    private static final String[] TTI_COLS = {"REF_KODU", "ARAC_PLAKA", "ISLEM_TARIHI", "EVRAK_NO", "SOFOR_ADI", "ISLEM_SAATI",
            "YARDIMCI_ADI", "RUT_KODU", "KISA_NOT", "DEPO_KODU", "DURUMU", "FIRMA_KODU"};

    static void register() {
        // ---- shared with other areas ----

        // units of a card with their factor: "1" (slip / user unit ADET) smallest first, "2" largest first
        Service.on("Read_BirimKodu", "1", c -> c.rows("SELECT BIRIM_KODU, KAT_SAYI FROM STOK_BIRIM WHERE STOK_REF = ?"
                + " ORDER BY KAT_SAYI, BIRIM_KODU", c.p("Stok_Ref")));
        Service.on("Read_BirimKodu", "2", c -> c.rows("SELECT BIRIM_KODU, KAT_SAYI FROM STOK_BIRIM WHERE STOK_REF = ?"
                + " ORDER BY KAT_SAYI DESC, BIRIM_KODU", c.p("Stok_Ref")));

        // cards of the firm whose barcode starts with / whose code is Barkod_Kodu; balances in Merkez_Depo / Fiziki_Depo
        // (Merkez_Depo may come as the depot list item "01 - MERKEZ DEPO": its code is the first 2 characters)
        Service.on("Read_StokKarti", "0", c -> c.rows("SELECT STOK_REF, STOK_KODU, BARKOD_KODU, STOK_ADI, STOK_GRUBU, KDV_ORANI,"
                + " " + Service.bakiye("LEFT(?, 2)") + " AS STOK_BAKIYE1, " + Service.bakiye("?") + " AS STOK_BAKIYE2, BIRIM_FIYATI, INDIRIMLI_FIYATI"
                + " FROM STOK_KARTI k WHERE FIRMA_KODU = ? AND (BARKOD_KODU LIKE ? OR STOK_KODU = ?) ORDER BY STOK_KODU",
                c.p("Merkez_Depo"), c.p("Fiziki_Depo"), c.p("Firma_Kodu"), c.p("Barkod_Kodu") + "%", c.p("Barkod_Kodu")));

        // NEYTEK: no firm or depot is sent; STOK_BAKIYE1 = all depots, STOK_BAKIYE2 = the central depot 01
        Service.on("Read_Neytek", "1", c -> c.rows("SELECT STOK_REF, STOK_KODU, BARKOD_KODU, STOK_ADI, STOK_GRUBU, KDV_ORANI,"
                + " CAST(COALESCE((SELECT SUM(b.MIKTAR) FROM STOK_BAKIYE b WHERE b.STOK_REF = k.STOK_REF), 0) AS INT) AS STOK_BAKIYE1,"
                + " " + Service.bakiye("'01'") + " AS STOK_BAKIYE2, BIRIM_FIYATI, INDIRIMLI_FIYATI"
                + " FROM STOK_KARTI k WHERE BARKOD_KODU LIKE ? OR STOK_KODU = ? ORDER BY STOK_KODU",
                c.p("Barkod_Kodu") + "%", c.p("Barkod_Kodu")));

        // vehicles (ARAC: CODE driver, NAME plate), the user's staff group (Isyeri_Kodu = MUHASEBE_KODU), helpers, routes
        Service.on("Read_HareketBilgi", "ARAC", c -> c.rows("SELECT BOLUM_KODU, CODE, NAME FROM ARAC_PERSONEL"
                + " WHERE BOLUM_KODU IN ('ARAC', 'DESTEK', 'ROTA', ?) ORDER BY ID", c.p("Isyeri_Kodu")));
        Service.on("Read_HareketBilgi", "DEPO", c -> c.rows("SELECT 'DEPO' AS BOLUM_KODU, DEPO_KODU AS CODE, DEPO_ADI AS NAME"
                + " FROM DEPO WHERE FIRMA_KODU = ? AND ISYERI_KODU = ? ORDER BY DEPO_KODU", c.p("Firma_Kodu"), c.p("Isyeri_Kodu")));

        Service.on("Send_Onaylama", "1", c -> c.update("UPDATE DEPO_FIS SET ONAY_DURUMU = 'EVET' WHERE REF_KODU = ?"
                + " AND ONAY_DURUMU = 'HAYIR'", ref(c)) > 0 ? "Belge Onaylandı." : "Onaylanacak Belge Bulunamadı.");
        Service.on("Send_Onaylama", "2", c -> c.update("UPDATE TOPLU_TASIMA SET DURUMU = 'EVET' WHERE REF_KODU = ?"
                + " AND DURUMU = 'HAYIR'", ref(c)) > 0 ? "Liste Onaylandı." : "Onaylanacak Liste Bulunamadı.");
        // bulk: Ref_Kodu = the terminal (HESAP_KODU)
        Service.on("Send_Onaylama", "10", c -> c.update("UPDATE DEPO_FIS SET ONAY_DURUMU = 'EVET' WHERE TERMINAL_KODU = ?"
                + " AND FIS_TIPI = ? AND ONAY_DURUMU = 'HAYIR'", c.p("Ref_Kodu"), c.p("Fis_Tipi")) + " Belge Onaylandı.");
        Service.on("Send_Onaylama", "20", c -> c.update("UPDATE TOPLU_TASIMA SET DURUMU = 'EVET' WHERE TERMINAL_KODU = ?"
                + " AND DURUMU = 'HAYIR'", c.p("Ref_Kodu")) + " Liste Onaylandı.");

        Service.on("Send_KillDepoFisi", "1", c -> {
            if (c.update("DELETE FROM DEPO_FIS WHERE REF_KODU = ? AND ONAY_DURUMU = 'HAYIR'", ref(c)) == 0) return "Belge Silinemedi.";
            c.update("DELETE FROM DEPO_FIS_SATIR WHERE FIS_REF = ?", ref(c));
            return "Belge Silindi.";
        });
        Service.on("Send_KillDepoFisi", "2", c -> c.update("DELETE FROM DEPO_FIS_SATIR s WHERE SATIR_REF = ? AND EXISTS"
                + " (SELECT 1 FROM DEPO_FIS f WHERE f.REF_KODU = s.FIS_REF AND f.ONAY_DURUMU = 'HAYIR')", ref(c)) > 0
                ? "Satır Silindi." : "Satır Silinemedi.");
        Service.on("Send_KillDepoFisi", "3", c -> {
            if (c.update("DELETE FROM TOPLU_TASIMA WHERE REF_KODU = ? AND DURUMU = 'HAYIR'", ref(c)) == 0) return "Liste Silinemedi.";
            c.update("DELETE FROM TOPLU_TASIMA_FATURA WHERE TASIMA_REF = ?", ref(c));
            return "Liste Silindi.";
        });
        Service.on("Send_KillDepoFisi", "4", c -> c.update("DELETE FROM TOPLU_TASIMA_FATURA x WHERE REF_KODU = ? AND EXISTS"
                + " (SELECT 1 FROM TOPLU_TASIMA t WHERE t.REF_KODU = x.TASIMA_REF AND t.DURUMU = 'HAYIR')", ref(c)) > 0
                ? "Fatura Listeden Çıkartıldı." : "Fatura Çıkartılamadı.");
        Service.on("Send_KillDepoFisi", "5", c -> c.update("DELETE FROM FATURA_BIRLESTIRME WHERE REF_KODU = ?", ref(c)) > 0
                ? "Fatura Listeden Çıkartıldı." : "Fatura Bulunamadı.");
        Service.on("Send_KillDepoFisi", "6", c -> c.update("DELETE FROM FATURA_BIRLESTIRME") + " Fatura Listeden Çıkartıldı.");

        // ---- slip and transport-list headers ----

        // pending ("HAYIR") or approved ("EVET") headers of this terminal; one column set for both kinds
        Service.on("Read_DepoHareket", "DEPO HAREKETOZT", c -> c.p("Fis_Tipi").equals(TTI)
                ? c.rows("SELECT t.REF_KODU, t.EVRAK_NO, t.ISLEM_TARIHI, t.ISLEM_SAATI, t.SOFOR_ADI AS YUKLEYICI_KODU, t.KISA_NOT,"
                        + " t.DEPO_KODU, t.DEPO_KODU AS GIRIS_DEPO, CAST(? AS VARCHAR) AS FIS_TIPI, " + parca("t.REF_KODU") + " AS URUN_ADEDI,"
                        + " t.FIRMA_KODU AS BIRIM_SEC, t.DURUMU AS ONAY_DURUMU, t.ARAC_PLAKA, t.SOFOR_ADI, t.YARDIMCI_ADI, t.RUT_KODU,"
                        + " (SELECT COUNT(*) FROM TOPLU_TASIMA_FATURA x WHERE x.TASIMA_REF = t.REF_KODU) AS BELGE_ADEDI, t.DURUMU,"
                        + " t.FIRMA_KODU FROM TOPLU_TASIMA t WHERE t.TERMINAL_KODU = ?"
                        + " AND CASE WHEN t.DURUMU = 'HAYIR' THEN 'HAYIR' ELSE 'EVET' END = ? ORDER BY t.REF_KODU",
                        TTI, c.p("Terminal_Kodu"), c.p("Onay_Durumu"))
                : c.rows("SELECT f.REF_KODU, f.EVRAK_NO, f.ISLEM_TARIHI, f.ISLEM_SAATI, f.YUKLEYICI_KODU, f.KISA_NOT, f.DEPO_KODU,"
                        + " f.GIRIS_DEPO, f.FIS_TIPI, " + miktar("f.REF_KODU") + " AS URUN_ADEDI, f.BIRIM_SEC, f.ONAY_DURUMU,"
                        + " '' AS ARAC_PLAKA, '' AS SOFOR_ADI, '' AS YARDIMCI_ADI, '' AS RUT_KODU,"
                        + " (SELECT COUNT(*) FROM DEPO_FIS_SATIR s WHERE s.FIS_REF = f.REF_KODU) AS BELGE_ADEDI,"
                        + " f.ONAY_DURUMU AS DURUMU, '' AS FIRMA_KODU FROM DEPO_FIS f"
                        + " WHERE f.FIS_TIPI = ? AND f.TERMINAL_KODU = ? AND f.ONAY_DURUMU = ? ORDER BY f.REF_KODU",
                        c.p("Fis_Tipi"), c.p("Terminal_Kodu"), c.p("Onay_Durumu")));

        // approved slips of the menu's kind in the user's depot, Belge_No = part of the number ("" = all)
        Service.on("Read_StokHareket", "10", c -> c.rows("SELECT f.REF_KODU, f.EVRAK_NO AS BELGE_NO, f.ISLEM_TARIHI, f.ISLEM_SAATI,"
                + " f.YUKLEYICI_KODU AS SORUMLU_KISI, CAST(? AS VARCHAR) AS ISLEM_TIPI, f.FIS_TIPI, f.DEPO_KODU,"
                + " " + miktar("f.REF_KODU") + " AS MIKTAR FROM DEPO_FIS f WHERE f.ONAY_DURUMU = 'EVET' AND f.DEPO_KODU = ?"
                + " AND f.FIS_TIPI = ? AND f.EVRAK_NO LIKE ? ORDER BY f.ISLEM_TARIHI DESC, f.REF_KODU DESC",
                c.p("Belge_Tipi").isEmpty() ? "STOK" : c.p("Belge_Tipi"), c.p("Depo_Kodu"),
                BELGE_TIPI.getOrDefault(c.p("Belge_Tipi"), "STOK BAKİYE KONTROLLÜ"), "%" + c.p("Belge_No").trim() + "%"));

        // next transport-list number
        Service.on("Read_Kontrol", "3", c -> c.one("SELECT 'TT' || LPAD(CAST(COALESCE(MAX(CAST(SUBSTRING(EVRAK_NO, 3) AS INT)), 0) + 1"
                + " AS VARCHAR), 8, '0') FROM TOPLU_TASIMA WHERE REGEXP_LIKE(EVRAK_NO, '^TT[0-9]+$')"));

        // new slip header; no number = K100 (stays on the form), number already used for this kind = no rows
        Service.on("Send_NewDepoFisi", "1", c -> {
            String evrak = c.p("Evrak_No").trim();
            if (evrak.isEmpty()) return k100(FIS_COLS);
            if (c.one("SELECT REF_KODU FROM DEPO_FIS WHERE EVRAK_NO = ? AND FIS_TIPI = ?", evrak, c.p("Fis_Tipi")) != null)
                return Service.Rows.of(FIS_COLS, List.of());
            String ref = c.one("SELECT REF_KODU FROM FINAL TABLE (INSERT INTO DEPO_FIS (EVRAK_NO, ISLEM_TARIHI, ISLEM_SAATI, FIS_TIPI,"
                    + " TERMINAL_KODU, ISYERI_KODU, DEPO_KODU, GIRIS_DEPO, YUKLEYICI_KODU, KISA_NOT, BIRIM_SEC)"
                    + " VALUES (?, CURRENT_DATE, " + HH_MM + ", ?, ?, ?, ?, ?, ?, ?, ?))", evrak, c.p("Fis_Tipi"), c.p("Terminal_Kodu"),
                    c.p("Isyeri_Kodu"), c.p("Merkez_Depo"), c.p("Fiziki_Depo"), c.p("Yukleyici_Kodu"), c.p("Kisa_Not"), c.p("Birim_Sec"));
            return c.rows("SELECT " + String.join(", ", FIS_COLS) + " FROM DEPO_FIS WHERE REF_KODU = ?", ref);
        });
        // new transport list: Birim_Sec = entry mode (AKTIF | DIGER), kept as FIRMA_KODU
        Service.on("Send_NewDepoFisi", "2", c -> {
            String evrak = c.p("Evrak_No").trim();
            if (evrak.isEmpty()) return k100(TTI_COLS);
            if (c.one("SELECT REF_KODU FROM TOPLU_TASIMA WHERE EVRAK_NO = ?", evrak) != null) return Service.Rows.of(TTI_COLS, List.of());
            String ref = c.one("SELECT REF_KODU FROM FINAL TABLE (INSERT INTO TOPLU_TASIMA (EVRAK_NO, ARAC_PLAKA, ISLEM_TARIHI,"
                    + " ISLEM_SAATI, SOFOR_ADI, YARDIMCI_ADI, RUT_KODU, KISA_NOT, DEPO_KODU, FIRMA_KODU, TERMINAL_KODU)"
                    + " VALUES (?, ?, CURRENT_DATE, " + HH_MM + ", ?, ?, ?, ?, ?, ?, ?))", evrak, c.p("Plaka_No"), c.p("Yukleyici_Kodu"),
                    c.p("Destek_Kodu"), c.p("Rota_Kodu"), c.p("Kisa_Not"), c.p("Merkez_Depo"), c.p("Birim_Sec"), c.p("Terminal_Kodu"));
            return c.rows("SELECT " + String.join(", ", TTI_COLS) + " FROM TOPLU_TASIMA WHERE REF_KODU = ?", ref);
        });

        // ---- slip lines ----

        // lines of a slip: "1" pending, "3" approved, "10" NEYTEK (one table here)
        for (String tip : new String[]{"1", "3", "10"})
            Service.on("Read_HareketDetay", tip, c -> c.rows("SELECT s.SATIR_REF, k.STOK_KODU, s.BARKOD_KODU, k.STOK_ADI, k.STOK_GRUBU,"
                    + " s.MIKTAR, s.BIRIM_KODU FROM DEPO_FIS_SATIR s JOIN STOK_KARTI k ON k.STOK_REF = s.STOK_REF"
                    + " WHERE s.FIS_REF = ? ORDER BY s.SATIR_REF", c.p("Fis_Ref")));

        // add a line; "1" asks (K100, STATUS = quantity so far) when the card is already on the slip, "100" adds anyway.
        // Miktar may come grouped ("1,200" from STOK BAKİYE KONTROLLÜ)
        for (String tip : new String[]{"1", "100"})
            Service.on("Send_NewDepoSatir", tip, c -> {
                String durum = c.one("SELECT ONAY_DURUMU FROM DEPO_FIS WHERE REF_KODU = ?", ref(c, "Fis_Ref"));
                if (durum == null) return Service.Rows.status("0", "Fiş Bulunamadı.");
                if (!durum.equals("HAYIR")) return Service.Rows.status("0", "Belge Onaylı İşlem Yapılamaz!");
                if (c.one("SELECT STOK_REF FROM STOK_KARTI WHERE STOK_REF = ?", ref(c, "Stok_Ref")) == null)
                    return Service.Rows.status("0", "Stok Kartı Bulunamadı.");
                int miktar;
                try {
                    miktar = Integer.parseInt(c.p("Miktar").replace(",", "").replace(".", "").trim());
                } catch (NumberFormatException e) {
                    return Service.Rows.status("0", "Miktar Hatalı.");
                }
                String once = c.one("SELECT SUM(MIKTAR) FROM DEPO_FIS_SATIR WHERE FIS_REF = ? AND STOK_REF = ?",
                        ref(c, "Fis_Ref"), ref(c, "Stok_Ref"));
                if (tip.equals("1") && once != null) return Service.Rows.status("K100", once);
                String satir = c.one("SELECT SATIR_REF FROM FINAL TABLE (INSERT INTO DEPO_FIS_SATIR (FIS_REF, STOK_REF, BARKOD_KODU,"
                        + " MIKTAR, BIRIM_KODU) VALUES (?, ?, ?, ?, ?))", ref(c, "Fis_Ref"), ref(c, "Stok_Ref"), c.p("Barkod_Kodu"),
                        miktar, c.p("Birim_Kodu"));
                return Service.Rows.status(satir, "Kayıt Eklendi.");
            });

        // fill the slip from invoice Fatura_No: its lines whose card is not on the slip yet
        Service.on("Send_AutoDepoSatir", "1", c -> {
            if (!"HAYIR".equals(c.one("SELECT ONAY_DURUMU FROM DEPO_FIS WHERE REF_KODU = ?", ref(c, "Fis_Ref"))))
                return Service.Rows.status("0", "Belge Onaylı İşlem Yapılamaz!");
            if (c.one("SELECT FATURA_REF FROM FATURA WHERE FATURA_NO = ?", c.p("Fatura_No")) == null)
                return Service.Rows.status("0", c.p("Fatura_No") + " Nolu Fatura Bulunamadı.");
            int n = c.update("INSERT INTO DEPO_FIS_SATIR (FIS_REF, STOK_REF, BARKOD_KODU, MIKTAR, BIRIM_KODU)"
                    + " SELECT ?, s.STOK_REF, k.BARKOD_KODU, CAST(s.MIKTAR AS INT), s.BIRIM_ADI FROM FATURA f"
                    + " JOIN FATURA_SATIR s ON s.FATURA_REF = f.FATURA_REF JOIN STOK_KARTI k ON k.STOK_REF = s.STOK_REF"
                    + " WHERE f.FATURA_NO = ? AND NOT EXISTS (SELECT 1 FROM DEPO_FIS_SATIR d WHERE d.FIS_REF = ? AND d.STOK_REF = s.STOK_REF)"
                    + " ORDER BY s.REF_KODU", ref(c, "Fis_Ref"), c.p("Fatura_No"), ref(c, "Fis_Ref"));
            return Service.Rows.status(c.p("Fis_Ref"), n + " Kalem Faturadan Eklendi.");
        });

        // item totals of the terminal's open slips of Fis_Tipi ("3") or open transport lists' invoices ("2")
        Service.on("Read_SevkiyatBilgi", "3", c -> c.rows("SELECT k.STOK_KODU, k.BARKOD_KODU, k.STOK_ADI, k.STOK_GRUBU,"
                + " CAST(SUM(s.MIKTAR) AS INT) AS MIKTAR, s.BIRIM_KODU FROM DEPO_FIS f JOIN DEPO_FIS_SATIR s ON s.FIS_REF = f.REF_KODU"
                + " JOIN STOK_KARTI k ON k.STOK_REF = s.STOK_REF WHERE f.TERMINAL_KODU = ? AND f.FIS_TIPI = ? AND f.ONAY_DURUMU = 'HAYIR'"
                + " GROUP BY k.STOK_KODU, k.BARKOD_KODU, k.STOK_ADI, k.STOK_GRUBU, s.BIRIM_KODU ORDER BY k.STOK_KODU, s.BIRIM_KODU",
                c.p("Terminal_Kodu"), c.p("Fis_Tipi")));
        Service.on("Read_SevkiyatBilgi", "2", c -> c.rows("SELECT k.STOK_KODU, k.BARKOD_KODU, k.STOK_ADI, k.STOK_GRUBU,"
                + " CAST(SUM(s.MIKTAR) AS INT) AS MIKTAR, s.BIRIM_ADI AS BIRIM_KODU FROM TOPLU_TASIMA t"
                + " JOIN TOPLU_TASIMA_FATURA x ON x.TASIMA_REF = t.REF_KODU JOIN FATURA_SATIR s ON s.FATURA_REF = x.FATURA_REF"
                + " JOIN STOK_KARTI k ON k.STOK_REF = s.STOK_REF WHERE t.TERMINAL_KODU = ? AND t.DURUMU = 'HAYIR'"
                + " GROUP BY k.STOK_KODU, k.BARKOD_KODU, k.STOK_ADI, k.STOK_GRUBU, s.BIRIM_ADI ORDER BY k.STOK_KODU, s.BIRIM_ADI",
                c.p("Terminal_Kodu")));

        // ---- transport-list invoices ----

        Service.on("Read_HareketDetay", "2", c -> c.rows("SELECT x.REF_KODU, f.FATURA_NO, f.FATURA_TARIHI, h.HESAP_ADI AS MUSTERI_UNVANI,"
                + " f.FATURA_NET AS FATURA_TUTARI, f.PARCA_ADEDI FROM TOPLU_TASIMA_FATURA x JOIN FATURA f ON f.FATURA_REF = x.FATURA_REF"
                + " JOIN CARI_HESAP h ON h.HESAP_REF = f.HESAP_REF WHERE x.TASIMA_REF = ? ORDER BY x.REF_KODU", c.p("Fis_Ref")));

        // which transport list carries invoice Fatura_No
        Service.on("Read_SevkiyatBilgi", "1", c -> c.rows("SELECT x.REF_KODU, t.ARAC_PLAKA, t.ISLEM_TARIHI AS TESLIM_TARIHI,"
                + " x.ISLEM_SAATI, f.FATURA_NO, t.SOFOR_ADI AS SORUMLU_KISI, t.YARDIMCI_ADI AS DESTEK_KISI, t.RUT_KODU AS DAGITIM_ALANI,"
                + " t.KISA_NOT, f.FATURA_TARIHI, t.DEPO_KODU FROM TOPLU_TASIMA_FATURA x JOIN TOPLU_TASIMA t ON t.REF_KODU = x.TASIMA_REF"
                + " JOIN FATURA f ON f.FATURA_REF = x.FATURA_REF WHERE f.FATURA_NO = ? ORDER BY x.REF_KODU", c.p("Fatura_No").trim()));

        // add invoice (barcode "1"/"100", QR number "2"/"200"); K100 asks when it is already on another list
        for (String tip : new String[]{"1", "2", "100", "200"})
            Service.on("Send_NewTTISatir", tip, c -> {
                String no = c.p("Barkod_Kodu").trim();
                String durum = c.one("SELECT DURUMU FROM TOPLU_TASIMA WHERE REF_KODU = ?", ref(c, "Fis_Ref"));
                if (durum == null) return Service.Rows.status("0", "Liste Bulunamadı.");
                if (!durum.equals("HAYIR")) return Service.Rows.status("0", "Belge Onaylı İşlem Yapılamaz!");
                String fatura = c.one("SELECT FATURA_REF FROM FATURA WHERE FATURA_NO = ?", no);
                if (fatura == null) return Service.Rows.status("0", no + " Nolu Fatura Bulunamadı.");
                if (c.one("SELECT REF_KODU FROM TOPLU_TASIMA_FATURA WHERE TASIMA_REF = ? AND FATURA_REF = ?", ref(c, "Fis_Ref"), fatura) != null)
                    return Service.Rows.status("0", no + " Nolu Fatura Zaten Listede.");
                String diger = c.one("SELECT t.EVRAK_NO FROM TOPLU_TASIMA_FATURA x JOIN TOPLU_TASIMA t ON t.REF_KODU = x.TASIMA_REF"
                        + " WHERE x.FATURA_REF = ? ORDER BY x.REF_KODU", fatura);
                if (diger != null && tip.length() == 1)
                    return Service.Rows.status("K100", no + " Nolu Fatura " + diger + " Nolu Listede Var. Eklemek İstediğinizden Emin misiniz?");
                c.update("INSERT INTO TOPLU_TASIMA_FATURA (TASIMA_REF, FATURA_REF, ISLEM_SAATI) VALUES (?, ?, " + HH_MM + ")",
                        ref(c, "Fis_Ref"), fatura);
                return Service.Rows.status(c.p("Fis_Ref"), no + " Nolu Fatura Listeye Eklendi.");
            });

        // ---- invoice join list (one list) ----

        Service.on("Read_JoinFaturaList", "1", c -> c.rows("SELECT b.REF_KODU, b.FATURA_REF, f.FATURA_NO, f.FATURA_TARIHI,"
                + " h.HESAP_ADI AS MUSTERI_UNVANI, f.FATURA_NET AS FATURA_TUTARI, f.PARCA_ADEDI FROM FATURA_BIRLESTIRME b"
                + " JOIN FATURA f ON f.FATURA_REF = b.FATURA_REF JOIN CARI_HESAP h ON h.HESAP_REF = f.HESAP_REF ORDER BY b.REF_KODU"));

        // "1" asks (K100) when the list holds another customer's invoices, "100" adds anyway
        for (String tip : new String[]{"1", "100"})
            Service.on("Send_JoinFatura", tip, c -> {
                String no = c.p("Fatura_No").trim().toUpperCase(java.util.Locale.ROOT);
                String fatura = c.one("SELECT FATURA_REF FROM FATURA WHERE FATURA_NO = ?", no);
                if (fatura == null) return Service.Rows.status("0", no + " Nolu Fatura Bulunamadı.");
                if (c.one("SELECT REF_KODU FROM FATURA_BIRLESTIRME WHERE FATURA_REF = ?", fatura) != null)
                    return Service.Rows.status("0", no + " Nolu Fatura Zaten Listede.");
                if (tip.equals("1") && c.one("SELECT b.REF_KODU FROM FATURA_BIRLESTIRME b JOIN FATURA f ON f.FATURA_REF = b.FATURA_REF"
                        + " WHERE f.HESAP_REF <> (SELECT HESAP_REF FROM FATURA WHERE FATURA_REF = ?)", fatura) != null)
                    return Service.Rows.status("K100", "Listede Başka Müşterinin Faturası Var. " + no
                            + " Nolu Faturayı Eklemek İstediğinizden Emin misiniz?");
                String ref = c.one("SELECT REF_KODU FROM FINAL TABLE (INSERT INTO FATURA_BIRLESTIRME (FATURA_REF) VALUES (?))", fatura);
                return Service.Rows.status(ref, no + " Nolu Fatura Listeye Eklendi.");
            });
    }

    private static String miktar(String fisRef) {
        return "CAST(COALESCE((SELECT SUM(s.MIKTAR) FROM DEPO_FIS_SATIR s WHERE s.FIS_REF = " + fisRef + "), 0) AS INT)";
    }

    private static String parca(String tasimaRef) {
        return "CAST(COALESCE((SELECT SUM(f.PARCA_ADEDI) FROM TOPLU_TASIMA_FATURA x JOIN FATURA f ON f.FATURA_REF = x.FATURA_REF"
                + " WHERE x.TASIMA_REF = " + tasimaRef + "), 0) AS INT)";
    }

    /** Ref_Kodu (or the named ref) as a number; -1 if it is not one, so nothing matches. */
    private static int ref(Service.Call c) { return ref(c, "Ref_Kodu"); }

    private static int ref(Service.Call c, String name) {
        try {
            return Integer.parseInt(c.p(name).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Service.Rows k100(String[] cols) {
        String[] row = new String[cols.length];
        Arrays.fill(row, "");
        row[0] = "K100";
        return Service.Rows.of(cols, List.<String[]>of(row));
    }
}
