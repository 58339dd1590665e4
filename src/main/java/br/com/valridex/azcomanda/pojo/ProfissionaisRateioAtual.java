/*
 * Carries five double amounts (bloqueado, contaCorrente, liberado, liquido and total) through
 * plain getters and setters, with no validation and no arithmetic between them.
 */
package br.com.valridex.azcomanda.pojo;

public class ProfissionaisRateioAtual {

    private double bloqueado;
    private double contaCorrente;
    private double liberado;
    private double liquido;
    /**
     * total is stored as given, not computed from the other four, and a new instance reports 0.0
     * for every amount.
     */
    private double total;

    public double getBloqueado() {
        return bloqueado;
    }

    public double getContaCorrente() {
        return contaCorrente;
    }

    public double getLiberado() {
        return liberado;
    }

    public double getLiquido() {
        return liquido;
    }

    public double getTotal() {
        return total;
    }

    public void setBloqueado(double bloqueado) {
        this.bloqueado = bloqueado;
    }

    public void setContaCorrente(double contaCorrente) {
        this.contaCorrente = contaCorrente;
    }

    public void setLiberado(double liberado) {
        this.liberado = liberado;
    }

    public void setLiquido(double liquido) {
        this.liquido = liquido;
    }

    public void setTotal(double total) {
        this.total = total;
    }
}
