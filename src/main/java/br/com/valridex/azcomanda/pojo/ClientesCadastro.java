/*
 * Plain data holder for a client's profile and totals: text fields, two visit dates, a phone list
 * and many double figures for counts and amounts. Each accessor only stores or returns its own
 * field. No figure is derived from another, and none is checked.
 */
package br.com.valridex.azcomanda.pojo;

import java.util.Date;
import java.util.List;

public class ClientesCadastro {
    /**
     * The String fields stay null until set, so callers that concatenate them see the text "null".
     */
    private String anotacoes;
    private int codigo;
    /**
     * The double fields default to 0.0, so an amount that was never set reads the same as a real
     * zero.
     */
    private double creditos;
    /**
     * Dates are kept by reference: the getters return the same Date object, so calling setTime on
     * it changes this record.
     */
    private Date dataPrimeiraVisita;
    private Date dataUltimaVisita;
    private double divida;
    private String email;
    private String endereco;
    private String nome;
    /**
     * Counts are held as doubles, so a quantity of 3 reads back as 3.0 and concatenates as "3.0".
     */
    private double pacotesQuantidade;
    private double pacotesValor;
    private double pontos;
    private double produtosQuantidade;
    private double produtosValor;
    private String profissionalPreferencial;
    private double servicosQuantidade;
    private double servicosValor;
    private double sessoesPacotesQuantidade;
    private String situacao;
    private List<Telefone> telefones;
    /**
     * Stored rather than computed: a vendasValor of 300 and a vendasQuantidade of 3 do not make
     * this 100 unless a caller sets it.
     */
    private double ticketMedio;
    private double vendasQuantidade;
    private double vendasValor;

    public String getAnotacoes() {
        return this.anotacoes;
    }

    public int getCodigo() {
        return this.codigo;
    }

    public double getCreditos() {
        return this.creditos;
    }

    public Date getDataPrimeiraVisita() {
        return this.dataPrimeiraVisita;
    }

    public Date getDataUltimaVisita() {
        return this.dataUltimaVisita;
    }

    public double getDivida() {
        return this.divida;
    }

    public String getEmail() {
        return this.email;
    }

    public String getEndereco() {
        return this.endereco;
    }

    public String getNome() {
        return this.nome;
    }

    public double getPacotesQuantidade() {
        return this.pacotesQuantidade;
    }

    public double getPacotesValor() {
        return this.pacotesValor;
    }

    public double getPontos() {
        return this.pontos;
    }

    public double getProdutosQuantidade() {
        return this.produtosQuantidade;
    }

    public double getProdutosValor() {
        return this.produtosValor;
    }

    public String getProfissionalPreferencial() {
        return this.profissionalPreferencial;
    }

    public double getServicosQuantidade() {
        return this.servicosQuantidade;
    }

    public double getServicosValor() {
        return this.servicosValor;
    }

    public double getSessoesPacotesQuantidade() {
        return this.sessoesPacotesQuantidade;
    }

    public String getSituacao() {
        return this.situacao;
    }

    /**
     * Returns the stored list itself, which is null until setTelefones runs. Adding or removing
     * through it changes this record.
     */
    public List<Telefone> getTelefones() {
        return this.telefones;
    }

    public double getTicketMedio() {
        return this.ticketMedio;
    }

    public double getVendasQuantidade() {
        return this.vendasQuantidade;
    }

    public double getVendasValor() {
        return this.vendasValor;
    }

    public void setAnotacoes(String anotacoes) {
        this.anotacoes = anotacoes;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public void setCreditos(double creditos) {
        this.creditos = creditos;
    }

    public void setDataPrimeiraVisita(Date dataPrimeiraVisita) {
        this.dataPrimeiraVisita = dataPrimeiraVisita;
    }

    public void setDataUltimaVisita(Date dataUltimaVisita) {
        this.dataUltimaVisita = dataUltimaVisita;
    }

    public void setDivida(double divida) {
        this.divida = divida;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setPacotesQuantidade(double pacotesQuantidade) {
        this.pacotesQuantidade = pacotesQuantidade;
    }

    public void setPacotesValor(double pacotesValor) {
        this.pacotesValor = pacotesValor;
    }

    public void setPontos(double pontos) {
        this.pontos = pontos;
    }

    public void setProdutosQuantidade(double produtosQuantidade) {
        this.produtosQuantidade = produtosQuantidade;
    }

    public void setProdutosValor(double produtosValor) {
        this.produtosValor = produtosValor;
    }

    public void setProfissionalPreferencial(String profissionalPreferencial) {
        this.profissionalPreferencial = profissionalPreferencial;
    }

    public void setServicosQuantidade(double servicosQuantidade) {
        this.servicosQuantidade = servicosQuantidade;
    }

    public void setServicosValor(double servicosValor) {
        this.servicosValor = servicosValor;
    }

    public void setSessoesPacotesQuantidade(double sessoesPacotesQuantidade) {
        this.sessoesPacotesQuantidade = sessoesPacotesQuantidade;
    }

    public void setSituacao(String situacao) {
        this.situacao = situacao;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here.
     */
    public void setTelefones(List<Telefone> telefones) {
        this.telefones = telefones;
    }

    public void setTicketMedio(double ticketMedio) {
        this.ticketMedio = ticketMedio;
    }

    public void setVendasQuantidade(double vendasQuantidade) {
        this.vendasQuantidade = vendasQuantidade;
    }

    public void setVendasValor(double vendasValor) {
        this.vendasValor = vendasValor;
    }
}
