/*
 * Carries one purchased-item record as a flat set of fields: int codes for cliente, item,
 * profissional, assistente and compra de pacote, alongside names, quantity, total and a timestamp.
 * Every accessor is a plain read or write, with no checks and no derived values.
 */
package br.com.valridex.azcomanda.pojo;

import java.util.Date;

public class ItensComprados {

    /**
     * The int codes start at 0, while the names, tipoItem and dataHora start null, so readers see
     * 0 or null for anything not filled.
     */
    private int codigoAssistente = 0;
    private int codigoCliente = 0;
    private int codigoCompraPacote = 0;
    private int codigoItem = 0;
    private int codigoProfissional = 0;
    private Date dataHora;
    private String nomeAssistente;
    private String nomeItem;
    private String nomeProfissional;
    /**
     * A double, so fractional amounts such as 1.5 can be stored.
     */
    private double quantidadeItem = 0D;
    /**
     * Held as text here, unlike the int tipoItem of ItemVendaCliente, so the two cannot be swapped
     * without a conversion.
     */
    private String tipoItem;
    private double total = 0D;

    public int getCodigoAssistente() {
        return codigoAssistente;
    }

    public int getCodigoCliente() {
        return codigoCliente;
    }

    public int getCodigoCompraPacote() {
        return codigoCompraPacote;
    }

    public int getCodigoItem() {
        return codigoItem;
    }

    public int getCodigoProfissional() {
        return codigoProfissional;
    }

    /**
     * Returns the stored Date object itself, so changing it through the returned reference also
     * changes this record's value.
     */
    public Date getDataHora() {
        return dataHora;
    }

    public String getNomeAssistente() {
        return nomeAssistente;
    }

    public String getNomeItem() {
        return nomeItem;
    }

    public String getNomeProfissional() {
        return nomeProfissional;
    }

    public double getQuantidadeItem() {
        return quantidadeItem;
    }

    public String getTipoItem() {
        return tipoItem;
    }

    public double getTotal() {
        return total;
    }

    public void setCodigoAssistente(int codigoAssistente) {
        this.codigoAssistente = codigoAssistente;
    }

    public void setCodigoCliente(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }

    public void setCodigoCompraPacote(int codigoCompraPacote) {
        this.codigoCompraPacote = codigoCompraPacote;
    }

    public void setCodigoItem(int codigoItem) {
        this.codigoItem = codigoItem;
    }

    public void setCodigoProfissional(int codigoProfissional) {
        this.codigoProfissional = codigoProfissional;
    }

    public void setDataHora(Date dataHora) {
        this.dataHora = dataHora;
    }

    public void setNomeAssistente(String nomeAssistente) {
        this.nomeAssistente = nomeAssistente;
    }

    public void setNomeItem(String nomeItem) {
        this.nomeItem = nomeItem;
    }

    public void setNomeProfissional(String nomeProfissional) {
        this.nomeProfissional = nomeProfissional;
    }

    public void setQuantidadeItem(double quantidadeItem) {
        this.quantidadeItem = quantidadeItem;
    }

    public void setTipoItem(String tipoItem) {
        this.tipoItem = tipoItem;
    }

    public void setTotal(double total) {
        this.total = total;
    }
}
