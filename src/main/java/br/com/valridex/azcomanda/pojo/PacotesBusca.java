/*
 * Holds five text values (creditos, habilidade, pacote, sessao and status) with plain accessors
 * and no parsing.
 */
package br.com.valridex.azcomanda.pojo;

public class PacotesBusca {

    /**
     * Every field starts as an empty string rather than null, so the getters return non-null
     * values unless a setter is handed null.
     */
    private String creditos = "";
    private String habilidade = "";
    private String pacote = "";
    private String sessao = "";
    private String status = "";

    public PacotesBusca() {
    }

    /**
     * creditos is text, so any numeric use needs parsing by the caller.
     */
    public String getCreditos() {
        return creditos;
    }

    public String getHabilidade() {
        return habilidade;
    }

    public String getPacote() {
        return pacote;
    }

    public String getSessao() {
        return sessao;
    }

    public String getStatus() {
        return status;
    }

    public void setCreditos(String creditos) {
        this.creditos = creditos;
    }

    public void setHabilidade(String habilidade) {
        this.habilidade = habilidade;
    }

    public void setPacote(String pacote) {
        this.pacote = pacote;
    }

    public void setSessao(String sessao) {
        this.sessao = sessao;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
