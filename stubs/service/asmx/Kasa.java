// Kasa area: Tahsilat_Girisi_Menu, Tahsilat_Panel_Menu, Tahsilat_Rapor_Menu, Gun_Sonu_Menu.
package asmx;

final class Kasa {
    static void register() {}
}
