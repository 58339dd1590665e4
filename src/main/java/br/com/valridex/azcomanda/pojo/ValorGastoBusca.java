/*
 * Holds one row of item data as twelve String fields: codes and names for assistente, profissional
 * and item, plus cliente and package codes, dataHora, tipoItem, a quantity and a total value.
 * Every field starts as an empty string and is stored and returned as text, with no parsing or
 * checks.
 */
package br.com.valridex.azcomanda.pojo;

public class ValorGastoBusca {

    /**
     * The empty-string initial values mean a freshly built instance returns "" from each getter;
     * passing null to a setter replaces that default with null.
     */
    private String codigoAssistente = "";
    private String codigoCliente = "";
    private String codigoCompraPacote = "";
    /**
     * Codes and names are kept in separate fields (codigoItem and nomeItem, codigoProfissional and
     * nomeProfissional, codigoAssistente and nomeAssistente), and nothing here keeps each pair in
     * step.
     */
    private String codigoItem = "";
    private String codigoProfissional = "";
    private String dataHora = "";
    private String nomeAssistente = "";
    private String nomeItem = "";
    private String nomeProfissional = "";
    /**
     * The quantity and total are text, so a caller that needs numbers must parse them, and it must
     * handle the empty-string default, which Double.parseDouble rejects with a
     * NumberFormatException.
     */
    private String quantidadeItem = "";
    private String tipoItem = "";
    private String valortotal = "";

    public String getCodigoAssistente() {
        return codigoAssistente;
    }

    public String getCodigoCliente() {
        return codigoCliente;
    }

    public String getCodigoCompraPacote() {
        return codigoCompraPacote;
    }

    public String getCodigoItem() {
        return codigoItem;
    }

    public String getCodigoProfissional() {
        return codigoProfissional;
    }

    public String getDataHora() {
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

    public String getQuantidadeItem() {
        return quantidadeItem;
    }

    public String getTipoItem() {
        return tipoItem;
    }

    /**
     * The accessor name follows the field spelling valortotal, with a lower-case t, so tools that
     * map by property name will look for valortotal.
     */
    public String getValortotal() {
        return valortotal;
    }

    public void setCodigoAssistente(String codigoAssistente) {
        this.codigoAssistente = codigoAssistente;
    }

    public void setCodigoCliente(String codigoCliente) {
        this.codigoCliente = codigoCliente;
    }

    public void setCodigoCompraPacote(String codigoCompraPacote) {
        this.codigoCompraPacote = codigoCompraPacote;
    }

    public void setCodigoItem(String codigoItem) {
        this.codigoItem = codigoItem;
    }

    public void setCodigoProfissional(String codigoProfissional) {
        this.codigoProfissional = codigoProfissional;
    }

    public void setDataHora(String dataHora) {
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

    public void setQuantidadeItem(String quantidadeItem) {
        this.quantidadeItem = quantidadeItem;
    }

    public void setTipoItem(String tipoItem) {
        this.tipoItem = tipoItem;
    }

    public void setValortotal(String valortotal) {
        this.valortotal = valortotal;
    }
}
