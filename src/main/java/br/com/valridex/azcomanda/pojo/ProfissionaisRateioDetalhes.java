/*
 * Pairs one professional's identity (codigo, nome, funcaoPrincipal) with the same five amounts as
 * ProfissionaisRateioAtual, plus bonus, debitos and vales, which match the contaCorrente breakdown
 * fields of ProfissionaisCadastro. Each value is stored and returned unchanged, and nothing is
 * derived or checked.
 */
package br.com.valridex.azcomanda.pojo;

public class ProfissionaisRateioDetalhes {

    private double bloqueado;
    private double bonus;
    /**
     * An int code, so an instance that was never assigned one reports 0.
     */
    private int codigo;
    /**
     * contaCorrente is kept apart from bonus, debitos and vales; changing those three does not
     * update it.
     */
    private double contaCorrente;
    private double debitos;
    private String funcaoPrincipal;
    private double liberado;
    private double liquido;
    private String nome;
    /**
     * total, liberado, bloqueado and liquido are independent fields here too; for example, setting
     * liberado to 40.0 and bloqueado to 60.0 leaves total at 0.0 unless it is set explicitly.
     */
    private double total;
    private double vales;

    public double getBloqueado() {
        return bloqueado;
    }

    public double getBonus() {
        return bonus;
    }

    public int getCodigo() {
        return codigo;
    }

    public double getContaCorrente() {
        return contaCorrente;
    }

    public double getDebitos() {
        return debitos;
    }

    public String getFuncaoPrincipal() {
        return funcaoPrincipal;
    }

    public double getLiberado() {
        return liberado;
    }

    public double getLiquido() {
        return liquido;
    }

    public String getNome() {
        return nome;
    }

    public double getTotal() {
        return total;
    }

    public double getVales() {
        return vales;
    }

    public void setBloqueado(double bloqueado) {
        this.bloqueado = bloqueado;
    }

    public void setBonus(double bonus) {
        this.bonus = bonus;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public void setContaCorrente(double contaCorrente) {
        this.contaCorrente = contaCorrente;
    }

    public void setDebitos(double debitos) {
        this.debitos = debitos;
    }

    public void setFuncaoPrincipal(String funcaoPrincipal) {
        this.funcaoPrincipal = funcaoPrincipal;
    }

    public void setLiberado(double liberado) {
        this.liberado = liberado;
    }

    public void setLiquido(double liquido) {
        this.liquido = liquido;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public void setVales(double vales) {
        this.vales = vales;
    }

}
