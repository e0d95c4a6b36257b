// Rapor area: Raporlama_Menu, Satis_Raporu_Menu, Siparis_Durum_Menu, Stok_Kartlarim, Stok_Yonetimi_Menu, Fiyati_Guncellenen_Menu.
package asmx;

final class Rapor {
    static void register() {}
}
