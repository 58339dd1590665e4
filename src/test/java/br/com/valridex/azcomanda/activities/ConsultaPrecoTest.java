package br.com.valridex.azcomanda.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import br.com.valridex.azcomanda.AppTeste;
import br.com.valridex.azlib.utils.MensagensCentralizadas;

import org.junit.Test;

/**
 * Consulta de Preço a partir do menu principal, digitada no teclado da tela, contra o servidor AZ
 * substituto.
 */
public class ConsultaPrecoTest extends AppTeste {

    private ConsultaPrecoActivity abreConsulta() throws Exception {
        cadastraCasa("azcomanda", "1234");
        AZComandaActivity menu = abre(AZComandaActivity.class);
        tecla(menu, R.id.bt_start2);
        return proxima(menu);
    }

    private static String reais(double valor) {
        return String.format("R$ %.2f", valor);
    }

    @Test
    public void consultaProdutoPeloCodigoEServicoPelaLista() throws Exception {
        ConsultaPrecoActivity tela = abreConsulta();
        tecla(tela, R.id.bt_1);
        digita(tela, "1");
        confirma(tela);
        assertEquals("1 - Shampoo Hidratante", ConsultaPrecoActivity.txItem.getText().toString());
        assertEquals(reais(35), ConsultaPrecoActivity.txPreco.getText().toString());
        assertEquals(reais(35), ConsultaPrecoActivity.txPrecoProfiss.getText().toString());
        assertEquals(String.format("%.2f", 10.0), ConsultaPrecoActivity.txQuantidadeEstoque.getText().toString());
        assertEquals(View.VISIBLE, ConsultaPrecoActivity.txQuantidadeEstoque.getVisibility());

        tecla(tela, R.id.bt_2);
        digita(tela, "esc");
        confirma(tela);
        Activity lista = proxima(tela);
        ListView listView = (ListView) lista.findViewById(R.id.lista);
        assertEquals(1, listView.getAdapter().getCount());
        listView.performItemClick(listView.getAdapter().getView(0, null, listView), 0, 0);
        espera();
        shadowOf(tela).receiveResult(lista.getIntent(), shadowOf(lista).getResultCode(), shadowOf(lista).getResultIntent());
        espera();
        assertEquals("3 - Escova", ConsultaPrecoActivity.txItem.getText().toString());
        assertEquals(reais(40), ConsultaPrecoActivity.txPreco.getText().toString());
        assertEquals(reais(36), ConsultaPrecoActivity.txPrecoProfiss.getText().toString());
        assertEquals(View.INVISIBLE, ConsultaPrecoActivity.txQuantidadeEstoque.getVisibility());
    }

    /** Estoque verde acima de zero, vermelho em zero ou abaixo; serviço pelo rótulo, código desconhecido avisa. */
    @Test
    public void corDoEstoqueECodigoDesconhecido() throws Exception {
        ConsultaPrecoActivity tela = abreConsulta();
        int verde = tela.getResources().getColor(R.color.colorGreen);
        int vermelho = tela.getResources().getColor(R.color.colorRed);
        String[][] casos = {{"1", "10.0"}, {"2", "0.0"}, {"4", "-2.0"}};
        for (String[] caso : casos) {
            tecla(tela, R.id.bt_1);
            digita(tela, caso[0]);
            confirma(tela);
            double estoque = Double.parseDouble(caso[1]);
            assertEquals(String.format("%.2f", estoque), ConsultaPrecoActivity.txQuantidadeEstoque.getText().toString());
            assertEquals(estoque > 0 ? verde : vermelho, ConsultaPrecoActivity.txQuantidadeEstoque.getCurrentTextColor());
        }

        tecla(tela, R.id.txtServicoCP);
        digita(tela, "9");
        confirma(tela);
        assertEquals(1, dialogosCom(MensagensCentralizadas.msg_serviconaolocalizado));
    }
}
