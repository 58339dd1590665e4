/*
 * Holds one sale line's values as plain fields behind the accessors that ItemVenda declares, so
 * code written against ItemVenda reads and writes them here. Nothing is computed. Each setter
 * stores its argument and each getter returns it, so total, precoUnitarioComDesconto and desconto
 * stay whatever was last set, with no link to quantidade or precoUnitario.
 */
package br.com.valridex.azcomanda.pojo;

public class ItemVendaCliente extends ItemVenda {

    /**
     * Starts at 0 until setTipoItem is called, and no code here checks which codes are valid.
     */
    private int tipoItem = 0;

    private double quantidade = 0D;

    private double precoUnitario = 0D;
    private double precoUnitarioComDesconto = 0D;
    private double total = 0D;

    /**
     * Kept as a float, so both setters narrow to it and getDescontoMaximoUnitario widens it back.
     * A double 0.1 set here reads back as about 0.10000000149, and a double beyond float range
     * reads back as infinity.
     */
    private float descontoMaximoUnitario;

    private double ajuste = 0D;
    private double desconto = 0D;

    /**
     * The produto, servico, pacote and assistente references stay null until set, and no setter
     * checks that only one of them is filled.
     */
    private Produto produto;
    private Servico servico;
    private Pacote pacote;
    private Profissional assistente;

    @Override
    public double getAjuste() {
        return ajuste;
    }

    @Override
    public Profissional getAssistente() {
        return assistente;
    }

    @Override
    public double getDesconto() {
        return desconto;
    }

    @Override
    public double getDescontoMaximoUnitario() {
        return descontoMaximoUnitario;
    }

    @Override
    public Pacote getPacote() {
        return pacote;
    }

    @Override
    public double getPrecoUnitario() {
        return precoUnitario;
    }

    @Override
    public double getPrecoUnitarioComDesconto() {
        return precoUnitarioComDesconto;
    }

    @Override
    public Produto getProduto() {
        return produto;
    }

    @Override
    public double getQuantidade() {
        return quantidade;
    }

    @Override
    public Servico getServico() {
        return servico;
    }

    @Override
    public int getTipoItem() {
        return tipoItem;
    }

    @Override
    public double getTotal() {
        return total;
    }

    @Override
    public void setAjuste(double ajuste) {
        this.ajuste = ajuste;
    }

    @Override
    public void setAssistente(Profissional assistente) {
        this.assistente = assistente;
    }

    @Override
    public void setDesconto(double desconto) {
        this.desconto = desconto;
    }

    @Override
    public void setDescontoMaximoUnitario(double descontoMaximoUnitario) {
        this.descontoMaximoUnitario = (float) descontoMaximoUnitario;
    }

    @Override
    public void setDescontoMaximoUnitario(float descontoMaximoUnitario) {
        this.descontoMaximoUnitario = descontoMaximoUnitario;
    }

    @Override
    public void setPacote(Pacote pacote) {
        this.pacote = pacote;
    }

    @Override
    public void setPrecoUnitario(double precoUnitario) {
        this.precoUnitario = precoUnitario;
    }

    @Override
    public void setPrecoUnitarioComDesconto(double precoUnitarioComDesconto) {
        this.precoUnitarioComDesconto = precoUnitarioComDesconto;
    }

    @Override
    public void setProduto(Produto produto) {
        this.produto = produto;
    }

    @Override
    public void setQuantidade(double quantidade) {
        this.quantidade = quantidade;
    }

    @Override
    public void setServico(Servico servico) {
        this.servico = servico;
    }

    @Override
    public void setTipoItem(int tipoItem) {
        this.tipoItem = tipoItem;
    }

    @Override
    public void setTotal(double total) {
        this.total = total;
    }
}
