/*
 * Holds the full record for one professional: identity and contact text, entry and exit dates, a
 * list of Telefone objects, and three groups of double amounts (the contaCorrente, rateio and
 * vendas fields). The class only stores values; every getter returns the field as it was last set,
 * and every setter overwrites it without checks. No amount is computed from another, so any totals
 * must be filled in by whoever builds the object. Unset numeric fields read as 0 or 0.0, and unset
 * object fields read as null.
 */
package br.com.valridex.azcomanda.pojo;

import java.util.Date;
import java.util.List;

public class ProfissionaisCadastro {

    private String anotacoes;
    private String apelido;
    /**
     * A primitive int, so a record whose setCodigo was never called reports 0 rather than null;
     * callers cannot tell "unset" from a real code of 0.
     */
    private int codigo;
    /**
     * The four contaCorrente amounts are independent doubles; setting bonus, debitos or vales does
     * not change contaCorrenteSaldo, so the caller must keep any balance consistent.
     */
    private double contaCorrenteBonus;
    private double contaCorrenteDebitos;
    private double contaCorrenteSaldo;
    private double contaCorrenteVales;
    /**
     * Both dates are held as mutable java.util.Date references; a null dataSaida is accepted and
     * simply returned as null.
     */
    private Date dataEntrada;
    private Date dataSaida;
    private String email;
    private String endereco;
    private String funcaoPrincipal;
    private String grupoHabilidades;
    private String grupoRateio;
    private String nome;
    /**
     * The four rateio values are stored separately, and none is derived here; for example, setting
     * rateioTotal to 100.0 leaves rateioLiquido at whatever it held before, 0.0 on a fresh object.
     */
    private double rateioBloqueado;
    private double rateioLiberado;
    private double rateioLiquido;
    private double rateioTotal;
    private String situacao;
    /**
     * The list reference is kept exactly as passed to setTelefones, so later additions or removals
     * by the caller show up through getTelefones.
     */
    private List<Telefone> telefones;
    /**
     * vendasInicio and vendasFinal are separate Date fields; nothing here relates one to the other
     * or to the vendas amounts.
     */
    private Date vendasFinal;
    private Date vendasInicio;
    /**
     * Quantities are doubles, not ints, so fractional counts such as 1.5 can be stored and are
     * returned unchanged.
     */
    private double vendasPacotesQuantidade;
    private double vendasPacotesValor;
    private double vendasProdutosQuantidade;
    private double vendasProdutosValor;
    private double vendasServicosQuantidade;
    private double vendasServicosValor;
    /**
     * The total is not summed from the pacotes, produtos and servicos values; with those at 10.0,
     * 20.0 and 30.0, it still reads 0.0 until setVendasTotalValor is called.
     */
    private double vendasTotalValor;

    public String getAnotacoes() {
        return anotacoes;
    }

    public String getApelido() {
        return apelido;
    }

    public int getCodigo() {
        return codigo;
    }

    public double getContaCorrenteBonus() {
        return contaCorrenteBonus;
    }

    public double getContaCorrenteDebitos() {
        return contaCorrenteDebitos;
    }

    public double getContaCorrenteSaldo() {
        return contaCorrenteSaldo;
    }

    public double getContaCorrenteVales() {
        return contaCorrenteVales;
    }

    /**
     * This returns the stored Date object itself, so calling setTime on the result changes this
     * record's entry date as well.
     */
    public Date getDataEntrada() {
        return dataEntrada;
    }

    public Date getDataSaida() {
        return dataSaida;
    }

    public String getEmail() {
        return email;
    }

    public String getEndereco() {
        return endereco;
    }

    public String getFuncaoPrincipal() {
        return funcaoPrincipal;
    }

    public String getGrupoHabilidades() {
        return grupoHabilidades;
    }

    public String getGrupoRateio() {
        return grupoRateio;
    }

    public String getNome() {
        return nome;
    }

    public double getRateioBloqueado() {
        return rateioBloqueado;
    }

    public double getRateioLiberado() {
        return rateioLiberado;
    }

    public double getRateioLiquido() {
        return rateioLiquido;
    }

    public double getRateioTotal() {
        return rateioTotal;
    }

    public String getSituacao() {
        return situacao;
    }

    /**
     * This hands back the same List instance held in the field; it is null until setTelefones is
     * called.
     */
    public List<Telefone> getTelefones() {
        return telefones;
    }

    public Date getVendasFinal() {
        return vendasFinal;
    }

    public Date getVendasInicio() {
        return vendasInicio;
    }

    public double getVendasPacotesQuantidade() {
        return vendasPacotesQuantidade;
    }

    public double getVendasPacotesValor() {
        return vendasPacotesValor;
    }

    public double getVendasProdutosQuantidade() {
        return vendasProdutosQuantidade;
    }

    public double getVendasProdutosValor() {
        return vendasProdutosValor;
    }

    public double getVendasServicosQuantidade() {
        return vendasServicosQuantidade;
    }

    public double getVendasServicosValor() {
        return vendasServicosValor;
    }

    public double getVendasTotalValor() {
        return vendasTotalValor;
    }

    public void setAnotacoes(String anotacoes) {
        this.anotacoes = anotacoes;
    }

    public void setApelido(String apelido) {
        this.apelido = apelido;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public void setContaCorrenteBonus(double contaCorrenteBonus) {
        this.contaCorrenteBonus = contaCorrenteBonus;
    }

    public void setContaCorrenteDebitos(double contaCorrenteDebitos) {
        this.contaCorrenteDebitos = contaCorrenteDebitos;
    }

    public void setContaCorrenteSaldo(double contaCorrenteSaldo) {
        this.contaCorrenteSaldo = contaCorrenteSaldo;
    }

    public void setContaCorrenteVales(double contaCorrenteVales) {
        this.contaCorrenteVales = contaCorrenteVales;
    }

    public void setDataEntrada(Date dataEntrada) {
        this.dataEntrada = dataEntrada;
    }

    public void setDataSaida(Date dataSaida) {
        this.dataSaida = dataSaida;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public void setFuncaoPrincipal(String funcaoPrincipal) {
        this.funcaoPrincipal = funcaoPrincipal;
    }

    public void setGrupoHabilidades(String grupoHabilidades) {
        this.grupoHabilidades = grupoHabilidades;
    }

    public void setGrupoRateio(String grupoRateio) {
        this.grupoRateio = grupoRateio;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setRateioBloqueado(double rateioBloqueado) {
        this.rateioBloqueado = rateioBloqueado;
    }

    public void setRateioLiberado(double rateioLiberado) {
        this.rateioLiberado = rateioLiberado;
    }

    public void setRateioLiquido(double rateioLiquido) {
        this.rateioLiquido = rateioLiquido;
    }

    public void setRateioTotal(double rateioTotal) {
        this.rateioTotal = rateioTotal;
    }

    public void setSituacao(String situacao) {
        this.situacao = situacao;
    }

    /**
     * No copy is made: the caller and this object share the list from this point on.
     */
    public void setTelefones(List<Telefone> telefones) {
        this.telefones = telefones;
    }

    public void setVendasFinal(Date vendasFinal) {
        this.vendasFinal = vendasFinal;
    }

    public void setVendasInicio(Date vendasInicio) {
        this.vendasInicio = vendasInicio;
    }

    public void setVendasPacotesQuantidade(double vendasPacotesQuantidade) {
        this.vendasPacotesQuantidade = vendasPacotesQuantidade;
    }

    public void setVendasPacotesValor(double vendasPacotesValor) {
        this.vendasPacotesValor = vendasPacotesValor;
    }

    public void setVendasProdutosQuantidade(double vendasProdutosQuantidade) {
        this.vendasProdutosQuantidade = vendasProdutosQuantidade;
    }

    public void setVendasProdutosValor(double vendasProdutosValor) {
        this.vendasProdutosValor = vendasProdutosValor;
    }

    public void setVendasServicosQuantidade(double vendasServicosQuantidade) {
        this.vendasServicosQuantidade = vendasServicosQuantidade;
    }

    public void setVendasServicosValor(double vendasServicosValor) {
        this.vendasServicosValor = vendasServicosValor;
    }

    public void setVendasTotalValor(double vendasTotalValor) {
        this.vendasTotalValor = vendasTotalValor;
    }
}
