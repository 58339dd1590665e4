/*
 * Describes a package tied to a purchase and a service, with the credits still left and text
 * fields for names, status and habilidade. Fields are set and read directly, with no checks.
 */
package br.com.valridex.azcomanda.pojo;

public class Pacote {

    private int codigoCompra = 0;
    private int codigoPacote = 0;
    private int codigoServico = 0;
    /**
     * An int, so credits are whole counts. It starts at 0, and nothing here stops it from going
     * negative.
     */
    private int creditoRestante = 0;

    /**
     * The four text fields start null, and status is free text with no fixed set of values
     * enforced here.
     */
    private String nomePacote;
    private String nomeServico;
    private String status;
    private String habilidade;

    public int getCodigoCompra() {
        return codigoCompra;
    }

    public int getCodigoPacote() {
        return codigoPacote;
    }

    public int getCodigoServico() {
        return codigoServico;
    }

    public int getCreditoRestante() {
        return creditoRestante;
    }

    public String getHabilidade() {
        return habilidade;
    }

    public String getNomePacote() {
        return nomePacote;
    }

    public String getNomeServico() {
        return nomeServico;
    }

    public String getStatus() {
        return status;
    }

    public void setCodigoCompra(int codigoCompra) {
        this.codigoCompra = codigoCompra;
    }

    public void setCodigoPacote(int codigoPacote) {
        this.codigoPacote = codigoPacote;
    }

    public void setCodigoServico(int codigoServico) {
        this.codigoServico = codigoServico;
    }

    public void setCreditoRestante(int creditoRestante) {
        this.creditoRestante = creditoRestante;
    }

    public void setHabilidade(String habilidade) {
        this.habilidade = habilidade;
    }

    public void setNomePacote(String nomePacote) {
        this.nomePacote = nomePacote;
    }

    public void setNomeServico(String nomeServico) {
        this.nomeServico = nomeServico;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
