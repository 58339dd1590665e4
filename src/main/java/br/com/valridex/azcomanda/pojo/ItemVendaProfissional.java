/*
 * Extends ItemVenda with one extra value, valorAssistente, which starts at 0 and is stored exactly
 * as set.
 */
package br.com.valridex.azcomanda.pojo;

public class ItemVendaProfissional extends ItemVenda {

    private double valorAssistente = 0D;

    public double getValorAssistente() {
        return valorAssistente;
    }

    public void setValorAssistente(double valorAssistente) {
        this.valorAssistente = valorAssistente;
    }
}
