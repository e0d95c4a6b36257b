// Siparis area: Siparis_Ana_Menu, Siparis_Giris_Menu.
package asmx;

final class Siparis {
    static void register() {}
}
