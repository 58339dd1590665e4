/*
 * Holds one sale line: the client, a professional and an assistant, references to a package,
 * product and service, pricing figures and two int type codes. The class only stores values. It
 * does not compute the total or the discounted price from quantity and unit price, and it does not
 * check that the referenced item matches tipoItem.
 */
package br.com.valridex.azcomanda.pojo;

public class ItemVenda {
    private double ajuste;
    /**
     * The object fields are null until set, and the getters return those same objects, so changes
     * made through them affect this line.
     */
    private Profissional assistente;
    private Cliente cliente;
    private double desconto;
    private double descontoMaximoUnitario;
    private Pacote pacote;
    private double precoUnitario;
    /**
     * Stored, not derived: with precoUnitario 50 and desconto 5, this stays 0.0 until a caller
     * sets it.
     */
    private double precoUnitarioComDesconto;
    private Produto produto;
    private Profissional profissional;
    private double quantidade;
    private Servico servico;
    private int tipoItem;
    private int tipoVenda;
    /**
     * Also stored, not derived: a quantity of 2 at 45.0 leaves total at 0.0 unless setTotal is
     * called.
     */
    private double total;

    public double getAjuste() {
        return this.ajuste;
    }

    public Profissional getAssistente() {
        return this.assistente;
    }

    public Cliente getCliente() {
        return this.cliente;
    }

    public double getDesconto() {
        return this.desconto;
    }

    public double getDescontoMaximoUnitario() {
        return this.descontoMaximoUnitario;
    }

    public Pacote getPacote() {
        return this.pacote;
    }

    public double getPrecoUnitario() {
        return this.precoUnitario;
    }

    public double getPrecoUnitarioComDesconto() {
        return this.precoUnitarioComDesconto;
    }

    public Produto getProduto() {
        return this.produto;
    }

    public Profissional getProfissional() {
        return this.profissional;
    }

    public double getQuantidade() {
        return this.quantidade;
    }

    public Servico getServico() {
        return this.servico;
    }

    public int getTipoItem() {
        return this.tipoItem;
    }

    public int getTipoVenda() {
        return this.tipoVenda;
    }

    public double getTotal() {
        return this.total;
    }

    public void setAjuste(double ajuste) {
        this.ajuste = ajuste;
    }

    public void setAssistente(Profissional assistente) {
        this.assistente = assistente;
    }

    public void setCliente(Cliente cliente) {
        this.cliente = cliente;
    }

    public void setDesconto(double desconto) {
        this.desconto = desconto;
    }

    public void setDescontoMaximoUnitario(double descontoMaximoUnitario) {
        this.descontoMaximoUnitario = descontoMaximoUnitario;
    }

    /**
     * A float argument picks this overload, and the value is widened to double, so 0.1f is stored
     * as 0.10000000149011612, not 0.1.
     */
    public void setDescontoMaximoUnitario(float descontoMaximoUnitario) {
        this.descontoMaximoUnitario = descontoMaximoUnitario;
    }

    public void setPacote(Pacote pacote) {
        this.pacote = pacote;
    }

    public void setPrecoUnitario(double precoUnitario) {
        this.precoUnitario = precoUnitario;
    }

    public void setPrecoUnitarioComDesconto(double precoUnitarioComDesconto) {
        this.precoUnitarioComDesconto = precoUnitarioComDesconto;
    }

    public void setProduto(Produto produto) {
        this.produto = produto;
    }

    public void setProfissional(Profissional profissional) {
        this.profissional = profissional;
    }

    public void setQuantidade(double quantidade) {
        this.quantidade = quantidade;
    }

    public void setServico(Servico servico) {
        this.servico = servico;
    }

    public void setTipoItem(int tipoItem) {
        this.tipoItem = tipoItem;
    }

    public void setTipoVenda(int tipoVenda) {
        this.tipoVenda = tipoVenda;
    }

    public void setTotal(double total) {
        this.total = total;
    }
}
