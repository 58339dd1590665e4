/*
 * Holds a set of 31 integer settings, all starting at 0, each with a getter that returns the
 * stored value and a setter that replaces it. No method reads one setting to decide another,
 * checks a range, or converts values to booleans. Whatever number a setter receives is what later
 * getters return.
 */
package br.com.valridex.azcomanda.pojo;

public class ParametrosAndroid {

    /**
     * Typed as int rather than boolean, so any int is stored as given, and nothing here limits
     * these fields to 0 and 1. Produto keeps its own permiteEstoqueNegativo as a String, and
     * nothing here links the two.
     */
    private int bloquearEstoqueNegativo = 0;
    private int bloqueiaClienteSemRegistroEntrada = 0;
    /**
     * codigo starts at 0 like the rest, so an unfilled instance cannot be told apart, from this
     * field alone, from one whose codigo really is 0.
     */
    private int codigo = 0;
    /**
     * An int, so a percentage is held as a whole number. A caller with 12.5 has to round or
     * truncate before calling setDescontoPorcentagem, and a plain (int) cast would store 12.
     */
    private int descontoPorcentagem = 0;
    /**
     * The three impedirLancamentoDuplicado fields, suffixed Pacote, Produto and Servico, are
     * separate values that are set and read independently.
     */
    private int impedirLancamentoDuplicadoPacote = 0;
    private int impedirLancamentoDuplicadoProduto = 0;
    private int impedirLancamentoDuplicadoServico = 0;
    private int localClienteSomenteCodigoVinculado = 0;
    private int localizarProdutoSomenteBarras = 0;
    private int manterRegistroHistorico = 0;
    private int marcaAgendamentoAtendido = 0;
    /**
     * An int like the others, with no unit or bound applied here.
     */
    private int mobileLimiteDados = 0;
    private int mostraBloqueado = 0;
    /**
     * multLancamento and multiLancamentoVendaProfissional are distinct fields with differently
     * spelled prefixes. Each has its own accessor pair, so callers must use the exact name.
     */
    private int multLancamento = 0;
    private int multiLancamentoVendaProfissional = 0;
    private int naoPedirSenhaUsoInterno = 0;
    private int naoPedirSenhaVendaProfissional = 0;
    private int naoPerguntaAssistente = 0;
    private int naoQuantidadeProduto = 0;
    private int naoQuantidadeServico = 0;
    private int pedirAssinaturaPacotes = 0;
    private int pedirSenhaCancelarVenda = 0;
    private int permitirConsultaComissao = 0;
    /**
     * permitirConsultaPreco, permitirExclusao, permitirRegistroEntrada and
     * permitirVendaProfissional are ints here, while Permissao holds module values with similar
     * names as Strings that default to "False". Nothing in these classes converts one into the
     * other.
     */
    private int permitirConsultaPreco = 0;
    private int permitirExclusao = 0;
    /**
     * Only stored here. The double quantidade fields of ItemVendaCliente and ItensComprados accept
     * fractions whatever this holds, because none of their setters reads it.
     */
    private int permitirQuantidadeFracionada = 0;
    private int permitirRegistroEntrada = 0;
    private int permitirTerConsultaValorGastoCliente = 0;
    private int permitirTerminalUsoInterno = 0;
    private int permitirUtilizacaoCrExp = 0;
    private int permitirVendaProfissional = 0;

    /**
     * Each getter returns its field directly, so reading before any setter call gives 0.
     */
    public int getBloquearEstoqueNegativo() {
        return bloquearEstoqueNegativo;
    }

    public int getBloqueiaClienteSemRegistroEntrada() {
        return bloqueiaClienteSemRegistroEntrada;
    }

    public int getCodigo() {
        return codigo;
    }

    public int getDescontoPorcentagem() {
        return descontoPorcentagem;
    }

    public int getImpedirLancamentoDuplicadoPacote() {
        return impedirLancamentoDuplicadoPacote;
    }

    public int getImpedirLancamentoDuplicadoProduto() {
        return impedirLancamentoDuplicadoProduto;
    }

    public int getImpedirLancamentoDuplicadoServico() {
        return impedirLancamentoDuplicadoServico;
    }

    public int getLocalClienteSomenteCodigoVinculado() {
        return localClienteSomenteCodigoVinculado;
    }

    public int getLocalizarProdutoSomenteBarras() {
        return localizarProdutoSomenteBarras;
    }

    public int getManterRegistroHistorico() {
        return manterRegistroHistorico;
    }

    public int getMarcaAgendamentoAtendido() {
        return marcaAgendamentoAtendido;
    }

    public int getMobileLimiteDados() {
        return mobileLimiteDados;
    }

    public int getMostraBloqueado() {
        return mostraBloqueado;
    }

    public int getMultLancamento() {
        return multLancamento;
    }

    public int getMultiLancamentoVendaProfissional() {
        return multiLancamentoVendaProfissional;
    }

    public int getNaoPedirSenhaUsoInterno() {
        return naoPedirSenhaUsoInterno;
    }

    public int getNaoPedirSenhaVendaProfissional() {
        return naoPedirSenhaVendaProfissional;
    }

    public int getNaoPerguntaAssistente() {
        return naoPerguntaAssistente;
    }

    public int getNaoQuantidadeProduto() {
        return naoQuantidadeProduto;
    }

    public int getNaoQuantidadeServico() {
        return naoQuantidadeServico;
    }

    public int getPedirAssinaturaPacotes() {
        return pedirAssinaturaPacotes;
    }

    public int getPedirSenhaCancelarVenda() {
        return pedirSenhaCancelarVenda;
    }

    public int getPermitirConsultaComissao() {
        return permitirConsultaComissao;
    }

    public int getPermitirConsultaPreco() {
        return permitirConsultaPreco;
    }

    public int getPermitirExclusao() {
        return permitirExclusao;
    }

    public int getPermitirQuantidadeFracionada() {
        return permitirQuantidadeFracionada;
    }

    public int getPermitirRegistroEntrada() {
        return permitirRegistroEntrada;
    }

    public int getPermitirTerConsultaValorGastoCliente() {
        return permitirTerConsultaValorGastoCliente;
    }

    public int getPermitirTerminalUsoInterno() {
        return permitirTerminalUsoInterno;
    }

    public int getPermitirUtilizacaoCrExp() {
        return permitirUtilizacaoCrExp;
    }

    public int getPermitirVendaProfissional() {
        return permitirVendaProfissional;
    }

    /**
     * Setters overwrite the old value without comparing to it, so setting the same value twice
     * leaves the object unchanged, and no change is signalled.
     */
    public void setBloquearEstoqueNegativo(int bloquearEstoqueNegativo) {
        this.bloquearEstoqueNegativo = bloquearEstoqueNegativo;
    }

    public void setBloqueiaClienteSemRegistroEntrada(int bloqueiaClienteSemRegistroEntrada) {
        this.bloqueiaClienteSemRegistroEntrada = bloqueiaClienteSemRegistroEntrada;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public void setDescontoPorcentagem(int descontoPorcentagem) {
        this.descontoPorcentagem = descontoPorcentagem;
    }

    public void setImpedirLancamentoDuplicadoPacote(int impedirLancamentoDuplicadoPacote) {
        this.impedirLancamentoDuplicadoPacote = impedirLancamentoDuplicadoPacote;
    }

    public void setImpedirLancamentoDuplicadoProduto(int impedirLancamentoDuplicadoProduto) {
        this.impedirLancamentoDuplicadoProduto = impedirLancamentoDuplicadoProduto;
    }

    public void setImpedirLancamentoDuplicadoServico(int impedirLancamentoDuplicadoServico) {
        this.impedirLancamentoDuplicadoServico = impedirLancamentoDuplicadoServico;
    }

    public void setLocalClienteSomenteCodigoVinculado(int localClienteSomenteCodigoVinculado) {
        this.localClienteSomenteCodigoVinculado = localClienteSomenteCodigoVinculado;
    }

    public void setLocalizarProdutoSomenteBarras(int localizarProdutoSomenteBarras) {
        this.localizarProdutoSomenteBarras = localizarProdutoSomenteBarras;
    }

    public void setManterRegistroHistorico(int manterRegistroHistorico) {
        this.manterRegistroHistorico = manterRegistroHistorico;
    }

    public void setMarcaAgendamentoAtendido(int marcaAgendamentoAtendido) {
        this.marcaAgendamentoAtendido = marcaAgendamentoAtendido;
    }

    public void setMobileLimiteDados(int mobileLimiteDados) {
        this.mobileLimiteDados = mobileLimiteDados;
    }

    public void setMostraBloqueado(int mostraBloqueado) {
        this.mostraBloqueado = mostraBloqueado;
    }

    public void setMultLancamento(int multLancamento) {
        this.multLancamento = multLancamento;
    }

    public void setMultiLancamentoVendaProfissional(int multiLancamentoVendaProfissional) {
        this.multiLancamentoVendaProfissional = multiLancamentoVendaProfissional;
    }

    public void setNaoPedirSenhaUsoInterno(int naoPedirSenhaUsoInterno) {
        this.naoPedirSenhaUsoInterno = naoPedirSenhaUsoInterno;
    }

    public void setNaoPedirSenhaVendaProfissional(int naoPedirSenhaVendaProfissional) {
        this.naoPedirSenhaVendaProfissional = naoPedirSenhaVendaProfissional;
    }

    public void setNaoPerguntaAssistente(int naoPerguntaAssistente) {
        this.naoPerguntaAssistente = naoPerguntaAssistente;
    }

    public void setNaoQuantidadeProduto(int naoQuantidadeProduto) {
        this.naoQuantidadeProduto = naoQuantidadeProduto;
    }

    public void setNaoQuantidadeServico(int naoQuantidadeServico) {
        this.naoQuantidadeServico = naoQuantidadeServico;
    }

    public void setPedirAssinaturaPacotes(int pedirAssinaturaPacotes) {
        this.pedirAssinaturaPacotes = pedirAssinaturaPacotes;
    }

    public void setPedirSenhaCancelarVenda(int pedirSenhaCancelarVenda) {
        this.pedirSenhaCancelarVenda = pedirSenhaCancelarVenda;
    }

    public void setPermitirConsultaComissao(int permitirConsultaComissao) {
        this.permitirConsultaComissao = permitirConsultaComissao;
    }

    public void setPermitirConsultaPreco(int permitirConsultaPreco) {
        this.permitirConsultaPreco = permitirConsultaPreco;
    }

    public void setPermitirExclusao(int permitirExclusao) {
        this.permitirExclusao = permitirExclusao;
    }

    public void setPermitirQuantidadeFracionada(int permitirQuantidadeFracionada) {
        this.permitirQuantidadeFracionada = permitirQuantidadeFracionada;
    }

    public void setPermitirRegistroEntrada(int permitirRegistroEntrada) {
        this.permitirRegistroEntrada = permitirRegistroEntrada;
    }

    public void setPermitirTerConsultaValorGastoCliente(int permitirTerConsultaValorGastoCliente) {
        this.permitirTerConsultaValorGastoCliente = permitirTerConsultaValorGastoCliente;
    }

    public void setPermitirTerminalUsoInterno(int permitirTerminalUsoInterno) {
        this.permitirTerminalUsoInterno = permitirTerminalUsoInterno;
    }

    public void setPermitirUtilizacaoCrExp(int permitirUtilizacaoCrExp) {
        this.permitirUtilizacaoCrExp = permitirUtilizacaoCrExp;
    }

    /**
     * Last of the accessor pairs. A new setting needs its own int field plus a getter and setter
     * in the same style, since no map or reflection holds the settings.
     */
    public void setPermitirVendaProfissional(int permitirVendaProfissional) {
        this.permitirVendaProfissional = permitirVendaProfissional;
    }
}
