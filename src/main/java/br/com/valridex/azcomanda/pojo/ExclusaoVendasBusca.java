/*
 * Flat record of one search result in which every value, amounts and quantities included, is kept
 * as text. ExclusaoVendasAdapter copies seven of these fields into a list row's TextViews without
 * converting them.
 */
package br.com.valridex.azcomanda.pojo;

public class ExclusaoVendasBusca {
    /**
     * Each field starts as an empty string, so getters return "" rather than null unless a setter
     * is passed null, and an unset field shows as blank text.
     */
    private String ajuste = "";
    private String data_hora = "";
    private String desconto = "";
    private String nome_profissional = "";
    private String nome_sv_pd = "";
    /**
     * Price, quantity and total are Strings, so no arithmetic happens here; a value such as
     * "10,00" is shown exactly as the caller formatted it.
     */
    private String preco = "";
    private String quantidade = "";
    private String servico_produto = "";
    private String valortotal = "";

    public String getAjuste() {
        return this.ajuste;
    }

    public String getData_hora() {
        return this.data_hora;
    }

    public String getDesconto() {
        return this.desconto;
    }

    public String getNome_profissional() {
        return this.nome_profissional;
    }

    public String getNome_sv_pd() {
        return this.nome_sv_pd;
    }

    public String getPreco() {
        return this.preco;
    }

    public String getQuantidade() {
        return this.quantidade;
    }

    public String getServico_produto() {
        return this.servico_produto;
    }

    public String getValortotal() {
        return this.valortotal;
    }

    public void setAjuste(String ajuste) {
        this.ajuste = ajuste;
    }

    public void setData_hora(String data_hora) {
        this.data_hora = data_hora;
    }

    public void setDesconto(String desconto) {
        this.desconto = desconto;
    }

    public void setNome_profissional(String nome_profissional) {
        this.nome_profissional = nome_profissional;
    }

    public void setNome_sv_pd(String nome_sv_pd) {
        this.nome_sv_pd = nome_sv_pd;
    }

    public void setPreco(String preco) {
        this.preco = preco;
    }

    public void setQuantidade(String quantidade) {
        this.quantidade = quantidade;
    }

    public void setServico_produto(String servico_produto) {
        this.servico_produto = servico_produto;
    }

    public void setValortotal(String valortotal) {
        this.valortotal = valortotal;
    }
}
