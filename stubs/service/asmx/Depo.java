// Depo area: Depo_Hareket, DepoFisGirisi_Menu, Fatura_Birlestirme.
package asmx;

final class Depo {
    static void register() {}
}
