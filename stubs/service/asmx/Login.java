// Service.asmx stand-in, methods of the login / connection / menu area: MainActivity, Connect_Info, Ana_Menu.
package asmx;

final class Login {
    static void register() {
        // login: user name (any case) + exact password; no match = no rows. Binds the device to the user
        // (GUVENLIK_KODU) on the first login after a reset; not enforced.
        Service.on("Read_UserKont", "1", c -> {
            c.update("UPDATE KULLANICI SET GUVENLIK_KODU = ? WHERE UPPER(USER_NAME) = UPPER(?) AND USER_PASS = ?"
                    + " AND GUVENLIK_KODU = '' AND ? <> ''", c.p("Gsm_Kodu"), c.p("User_Name"), c.p("User_Pass"), c.p("Gsm_Kodu"));
            return c.rows("SELECT REF_KODU, CURRENT_DATE AS BU_GUN, USER_NAME, USER_PASS, HESAP_KODU, HESAP_ADI, ISYERI_KODU,"
                    + " FIRMA_KODU, VADE_GUN, KAYIT_TARIH, DEVIR_TARIH, YETKI_ALANI, MUHASEBE_KODU, GUVENLIK_KODU, SQL_STOK,"
                    + " SQL_CARI, SQL_GEN, DEFAULT_FIRMA, FIS_AKTARIM, DEPO_KODU, HESAP_YETKI, SATIS_TUTARI, DEFAULT_BIRIM,"
                    + " CAST(? AS VARCHAR) AS YENI_SUNUCU, VERSION_KODU,"
                    + " (SELECT DEGER FROM AYAR WHERE KOD = 'GUNCEL_VERSION') AS GUNCEL_VERSION, READ_MESAGE"
                    + " FROM KULLANICI WHERE UPPER(USER_NAME) = UPPER(?) AND USER_PASS = ?",
                    c.host(), c.p("User_Name"), c.p("User_Pass"));
        });

        // user list, Hesap_Adi = part of the name / user name / account code; "HEPSİ" or "" = all
        Service.on("Read_UserKont", "2", c -> {
            String f = c.p("Hesap_Adi").trim();
            if (f.equals("HEPSİ")) f = "";
            String like = Service.like(f);
            return c.rows("SELECT REF_KODU, HESAP_KODU, ENTEGRE_KODU, HESAP_ADI, FIRMA_KODU, DONEM_KODU, ISYERI_KODU, DEPO_KODU,"
                    + " YETKI_ALANI, USER_NAME, USER_PASS, GUVENLIK_KODU, VERSION_KODU, HESAP_YETKI, DEFAULT_BIRIM, SQL_STOK,"
                    + " SQL_CARI, SQL_GEN FROM KULLANICI"
                    + " WHERE REPLACE(UPPER(HESAP_ADI), 'İ', 'I') LIKE ? OR UPPER(USER_NAME) LIKE ? OR UPPER(HESAP_KODU) LIKE ?"
                    + " ORDER BY REF_KODU",
                    like, like, like);
        });

        // take over account Kaynak_Ref: the logged-in user Hedef_Ref gets its role, firm, workplace, depot and
        // settings (keeps own name, password, HESAP_KODU and HESAP_YETKI); replies Hedef_Ref, no rows if either is unknown
        Service.on("Read_UserKont", "3", c -> {
            int n = c.update("UPDATE KULLANICI h SET (YETKI_ALANI, FIRMA_KODU, DEFAULT_FIRMA, DONEM_KODU, ISYERI_KODU, DEPO_KODU,"
                    + " MUHASEBE_KODU, DEFAULT_BIRIM, SQL_STOK, SQL_CARI, SQL_GEN, FIS_AKTARIM) ="
                    + " (SELECT YETKI_ALANI, FIRMA_KODU, DEFAULT_FIRMA, DONEM_KODU, ISYERI_KODU, DEPO_KODU, MUHASEBE_KODU,"
                    + " DEFAULT_BIRIM, SQL_STOK, SQL_CARI, SQL_GEN, FIS_AKTARIM FROM KULLANICI k WHERE k.REF_KODU = ?)"
                    + " WHERE h.REF_KODU = ? AND EXISTS (SELECT 1 FROM KULLANICI k WHERE k.REF_KODU = ?)",
                    c.p("Kaynak_Ref"), c.p("Hedef_Ref"), c.p("Kaynak_Ref"));
            return c.rows("SELECT REF_KODU FROM KULLANICI WHERE REF_KODU = ? AND ? > 0", c.p("Hedef_Ref"), n);
        });

        Service.on("Read_FirmaBilgi", "1", c -> c.rows("SELECT FIRMA_KODU, FIRMA_ADI FROM FIRMA WHERE FIRMA_KODU = ?", c.p("Firma_Kodu")));
        Service.on("Read_FirmaBilgi", "2", c -> c.rows("SELECT FIRMA_KODU, FIRMA_ADI FROM FIRMA ORDER BY FIRMA_KODU"));
        Service.on("Read_FirmaBilgi", "3", c -> c.rows("SELECT ISYERI_KODU AS FIRMA_KODU, ISYERI_ADI AS FIRMA_ADI FROM ISYERI"
                + " WHERE FIRMA_KODU = ? ORDER BY ISYERI_KODU", c.p("Firma_Kodu")));

        // move user Kaynak_Ref to firm Firma_Kodu (DEFAULT_FIRMA stays, so the app closes orders/collections there)
        Service.on("Read_FirmaBilgi", "20", c -> {
            if (c.one("SELECT FIRMA_KODU FROM FIRMA WHERE FIRMA_KODU = ?", c.p("Firma_Kodu")) == null) return "Firma Bulunamadı.";
            return c.update("UPDATE KULLANICI SET FIRMA_KODU = ? WHERE REF_KODU = ?", c.p("Firma_Kodu"), c.p("Kaynak_Ref")) > 0
                    ? "Firma Değiştirildi." : "Kullanıcı Bulunamadı.";
        });

        // move user Kaynak_Ref to workplace Firma_Kodu of the user's firm
        Service.on("Read_FirmaBilgi", "30", c -> {
            int n = c.update("UPDATE KULLANICI u SET ISYERI_KODU = ? WHERE REF_KODU = ?"
                    + " AND EXISTS (SELECT 1 FROM ISYERI i WHERE i.FIRMA_KODU = u.FIRMA_KODU AND i.ISYERI_KODU = ?)",
                    c.p("Firma_Kodu"), c.p("Kaynak_Ref"), c.p("Firma_Kodu"));
            return n > 0 ? "İşyeri Değiştirildi." : "İşyeri Bulunamadı.";
        });

        Service.on("Send_Version", "1", c ->
                c.update("UPDATE KULLANICI SET VERSION_KODU = ? WHERE REF_KODU = ?", c.p("Version_Kodu"), c.p("Hesap_Ref")) > 0
                        ? "Versiyon Kaydedildi." : "Kullanıcı Bulunamadı.");

        Service.on("Send_MobileCode", null, c -> {
            String gsm = c.p("Gsm_Kodu").trim();
            if (gsm.isEmpty()) return "Cihaz Kodu Boş Olamaz.";
            if (c.one("SELECT GSM_KODU FROM CIHAZ WHERE GSM_KODU = ?", gsm) != null) return "Cihaz Daha Önce Kaydedilmiş.";
            c.update("INSERT INTO CIHAZ (GSM_KODU) VALUES (?)", gsm);
            return "Cihaz Kaydı Tamamlandı.";
        });

        Service.on("Edit_MobileCode", null, c ->
                c.update("UPDATE KULLANICI SET GUVENLIK_KODU = '' WHERE REF_KODU = ?", c.p("Ref_Kodu")) > 0
                        ? "Güvenlik Kodu Sıfırlandı." : "Kullanıcı Bulunamadı.");

        // no real database is created: the firm is flagged as having one
        Service.on("Create_Database", null, c -> {
            String durum = c.one("SELECT DB_DURUMU FROM FIRMA WHERE FIRMA_KODU = ?", c.p("Firma_Kodu"));
            if (durum == null) return "Firma Bulunamadı.";
            if (durum.equals("EVET")) return "Veritabanı Zaten Mevcut.";
            c.update("UPDATE FIRMA SET DB_DURUMU = 'EVET', DB_TARIHI = CURRENT_TIMESTAMP WHERE FIRMA_KODU = ?", c.p("Firma_Kodu"));
            return "Veritabanı Oluşturuldu.";
        });

        // open documents per menu title for this terminal: pending slips per FIS_TIPI + open transport lists
        Service.on("Read_BelgeTotal", "1", c -> c.rows(
                "SELECT COUNT(*) AS BELGE_ADET, FIS_TIPI FROM DEPO_FIS WHERE TERMINAL_KODU = ? AND ONAY_DURUMU = 'HAYIR' GROUP BY FIS_TIPI"
                + " UNION ALL SELECT COUNT(*), 'TOPLU TAŞIMA LİSTESİ' FROM TOPLU_TASIMA WHERE TERMINAL_KODU = ? AND DURUMU = 'HAYIR'"
                + " HAVING COUNT(*) > 0",
                c.p("Terminal_Kodu"), c.p("Terminal_Kodu")));

        // stock cards of the firm whose price changed today (Ana_Menu badge and banner)
        Service.on("Read_StokKarti", "30", c -> c.rows("SELECT STOK_KODU, READ_MESAGE FROM STOK_KARTI"
                + " WHERE FIRMA_KODU = ? AND FIYAT_TARIHI = CURRENT_DATE ORDER BY STOK_KODU", c.p("Firma_Kodu")));
    }
}
