// Cari area: CariHesapBilgi_Menu, Islemler_Menu, Hesap_Extresi_Menu, Fatura_Liste_Menu, Fatura_Ayrinti_Menu.
package asmx;

final class Cari {
    static void register() {}
}
