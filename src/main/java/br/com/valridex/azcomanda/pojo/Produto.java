/*
 * Holds a product's codigo, nome, precoProfissional, quantidadeEstoque and three String options,
 * read and written through plain accessors with no checks.
 */
package br.com.valridex.azcomanda.pojo;

public class Produto {

    /**
     * aceitaAjuste, aceitaDesconto and permiteEstoqueNegativo are Strings rather than booleans, so
     * their meaning depends on the stored text. All three start null.
     */
    private String aceitaAjuste;
    private String aceitaDesconto;
    private String nome, permiteEstoqueNegativo;

    /**
     * With no initialisers, codigo and the two doubles start at 0 and 0.0 by Java defaults.
     */
    private int codigo;

    /**
     * quantidadeEstoque is a double, so stock can be fractional or negative, and nothing here
     * checks it against permiteEstoqueNegativo.
     */
    private double precoProfissional, quantidadeEstoque;

    public String getAceitaAjuste() {
        return aceitaAjuste;
    }

    public String getAceitaDesconto() {
        return aceitaDesconto;
    }

    public int getCodigo() {
        return codigo;
    }

    public String getNome() {
        return nome;
    }

    public String getPermiteEstoqueNegativo() {
        return permiteEstoqueNegativo;
    }

    public double getPrecoProfissional() {
        return precoProfissional;
    }

    public double getQuantidadeEstoque() {
        return quantidadeEstoque;
    }

    public void setAceitaAjuste(String aceitaAjuste) {
        this.aceitaAjuste = aceitaAjuste;
    }

    public void setAceitaDesconto(String aceitaDesconto) {
        this.aceitaDesconto = aceitaDesconto;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public void setPermiteEstoqueNegativo(String permiteEstoqueNegativo) {
        this.permiteEstoqueNegativo = permiteEstoqueNegativo;
    }

    public void setPrecoProfissional(double precoProfissional) {
        this.precoProfissional = precoProfissional;
    }

    public void setQuantidadeEstoque(double quantidadeEstoque) {
        this.quantidadeEstoque = quantidadeEstoque;
    }
}
