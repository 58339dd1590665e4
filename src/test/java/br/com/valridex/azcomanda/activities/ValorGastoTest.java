package br.com.valridex.azcomanda.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.valridex.azcomanda.AppTeste;
import br.com.valridex.azlib.utils.FormatarMoedas;
import br.com.valridex.azlib.utils.MensagensCentralizadas;

import org.junit.Test;

/**
 * Valor Gasto a partir do menu principal, digitado no teclado da tela, contra o servidor AZ
 * substituto (Ana Souza consumiu hoje um Corte Feminino, R$ 60,00, e dois Esmaltes, R$ 19,80).
 */
public class ValorGastoTest extends AppTeste {

    private final FormatarMoedas fm = new FormatarMoedas();

    private ValorGastoClienteActivity abreValorGasto() throws Exception {
        cadastraCasa("azcomanda", "1234");
        AZComandaActivity menu = abre(AZComandaActivity.class);
        tecla(menu, R.id.bt_start4);
        return proxima(menu);
    }

    private void campo(Activity tela, String texto) {
        digita(tela, texto);
        confirma(tela);
    }

    private static ListView itens(ValorGastoClienteActivity tela) {
        return (ListView) tela.findViewById(R.id.listViewVG);
    }

    private static String texto(View linha, int id) {
        return ((TextView) linha.findViewById(id)).getText().toString();
    }

    private static String total(ValorGastoClienteActivity tela) {
        return ((TextView) tela.findViewById(R.id.vlTotalVG)).getText().toString();
    }

    @Test
    public void listaOQueOClienteConsumiu() throws Exception {
        ValorGastoClienteActivity tela = abreValorGasto();
        campo(tela, "1");
        assertEquals("1 - Ana Souza", ValorGastoClienteActivity.edtCliente.getText().toString());
        ListView lista = itens(tela);
        assertEquals(2, lista.getAdapter().getCount());
        View linha = lista.getAdapter().getView(1, null, lista);
        assertEquals("3 - Esmalte Vermelho", texto(linha, R.id.itemvg));
        assertEquals("-Quantidade: 2", texto(linha, R.id.quantidadevg));
        assertEquals("-Valor Total:" + fm.formataMoeda(19.80), texto(linha, R.id.valorvg));
        assertEquals(fm.formataMoeda(79.80), total(tela));
    }

    /**
     * Pela lista de clientes; a linha mostra a data do servidor (MM/dd/yyyy) como dd/MM/yyyy, o
     * assistente e a quantidade, mesmo fracionada, cada um no seu lugar.
     */
    @Test
    public void pelaListaALinhaMostraDataAssistenteEQuantidade() throws Exception {
        usaDados("item|05/03/2026 10:20:30|1|2|1|Produto|1|0|1.5|52.50");
        ValorGastoClienteActivity tela = abreValorGasto();
        campo(tela, "ana");
        Activity escolha = proxima(tela);
        ListView clientes = (ListView) escolha.findViewById(R.id.lista);
        clientes.performItemClick(clientes.getAdapter().getView(0, null, clientes), 0, 0);
        espera();
        assertEquals("1 - Ana Souza", ValorGastoClienteActivity.edtCliente.getText().toString());
        confirma(tela);

        ListView lista = itens(tela);
        assertEquals(3, lista.getAdapter().getCount());
        View linha = lista.getAdapter().getView(2, null, lista);
        assertEquals("-Data/Hora: 05/03/2026 10:20:30", texto(linha, R.id.datahoravg));
        assertEquals("-Profissional: 2 - Paulo Nunes", texto(linha, R.id.profissionalvg));
        assertEquals("-Assistente : 1 - Márcia Alves", texto(linha, R.id.assistentevg));
        assertEquals("-Quantidade: 1.5", texto(linha, R.id.quantidadevg));
        assertEquals("-Valor Total:" + fm.formataMoeda(52.50), texto(linha, R.id.valorvg));
        assertEquals(fm.formataMoeda(132.30), total(tela));
    }

    /** Com BLOQUEIA_CLIENTE_S_REG_ENTR=1 o cliente vale pelo código ou pelo código vinculado. */
    @Test
    public void comBloqueioAceitaOCodigoVinculado() throws Exception {
        ValorGastoClienteActivity tela = abreValorGasto();
        campo(tela, "101");
        assertEquals("1 - Ana Souza", ValorGastoClienteActivity.edtCliente.getText().toString());
        assertEquals(2, itens(tela).getAdapter().getCount());
    }

    /** Com LOCAL_CLIE_SOMENTE_COD_VINC=1 só o código vinculado localiza o cliente. */
    @Test
    public void somenteCodigoVinculadoLocalizaOCliente() throws Exception {
        usaDados("parametro|LOCAL_CLIE_SOMENTE_COD_VINC|1");
        ValorGastoClienteActivity tela = abreValorGasto();
        campo(tela, "1");
        assertEquals(1, dialogosCom(MensagensCentralizadas.msg_clientenaolocalizado));
        assertNull(itens(tela).getAdapter());

        tecla(tela, R.id.bt_cancelar);
        campo(tela, "101");
        assertEquals("1 - Ana Souza", ValorGastoClienteActivity.edtCliente.getText().toString());
        assertEquals(2, itens(tela).getAdapter().getCount());
    }

    @Test
    public void clienteDesconhecidoOuSemItensRecebeAviso() throws Exception {
        ValorGastoClienteActivity tela = abreValorGasto();
        campo(tela, "9");
        assertEquals(1, dialogosCom(MensagensCentralizadas.msg_clientenaolocalizado));
        assertNull(itens(tela).getAdapter());
        assertEquals("", ValorGastoClienteActivity.edtCliente.getText().toString());

        campo(tela, "2");
        assertEquals(1, dialogosCom("O cliente ainda não consumiu nenhum item."));
        assertEquals(0, itens(tela).getAdapter().getCount());
    }
}
