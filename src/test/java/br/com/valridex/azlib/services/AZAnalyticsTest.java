package br.com.valridex.azlib.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;

import br.com.valridex.azcomanda.AppTeste;
import br.com.valridex.azcomanda.activities.VendaProfissionalActivity;
import br.com.valridex.azcomanda.pojo.ItemVenda;
import br.com.valridex.azcomanda.pojo.Produto;
import br.com.valridex.azlib.activities.AppAZLib;
import br.com.valridex.azlib.pojo.Casa;
import br.com.valridex.azlib.utils.DatabaseHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * A análise de uso num build que não é depurável (o manifesto não marca android:debuggable): cada
 * evento vai ao Firebase e ao Facebook substitutos, que o escrevem no log em vez de enviar.
 */
public class AZAnalyticsTest extends AppTeste {

    @Test
    public void eventosDeUmaTelaNumBuildNaoDepuravel() throws Exception {
        assertEquals(0, RuntimeEnvironment.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE);
        cadastraCasa("azcomanda", "errada");
        abre(VendaProfissionalActivity.class);

        registrado("FirebaseAnalytics", "logEvent select_content ", "content_type=screen");
        registrado("AppEventsLogger", "logEvent fb_mobile_content_view ", "fb_content_type=screen");
        registrado("FirebaseAnalytics", "logEvent begin_checkout ", "content_type=sale_professional", "currency=BRL");
        registrado("AppEventsLogger", "logEvent fb_mobile_initiated_checkout ", "fb_content_type=sale_professional", "fb_currency=BRL");
        registrado("FirebaseAnalytics", "logEvent app_error ", "description=O usuário e/ou senha são inválidos.");
        registrado("AppEventsLogger", "logEvent app_error ", "description=O usuário e/ou senha são inválidos.");
    }

    /** A compra leva código, nome e tipo do item em chaves distintas de cada provedor; o Facebook a registra como compra em reais. */
    @Test
    public void compraECasas() throws Exception {
        cadastraCasa("azcomanda", "1234");
        VendaProfissionalActivity tela = abre(VendaProfissionalActivity.class);
        Produto produto = new Produto();
        produto.setCodigo(12);
        produto.setNome("Shampoo");
        ItemVenda item = new ItemVenda();
        item.setProduto(produto);
        item.setQuantidade(2);
        item.setPrecoUnitario(15);
        item.setTotal(30);
        tela.eventVendaDados("sale_professional", item);

        registrado("FirebaseAnalytics", "logEvent ecommerce_purchase ", "item_id=12.0", "item_name=Shampoo",
                "content_type=sale_professional", "value=30.0", "quantity=2.0", "price=15.0", "currency=BRL");
        registrado("AppEventsLogger", "logPurchase 30.0 BRL ", "fb_content_id=12.0", "item_name=Shampoo",
                "fb_content_type=sale_professional", "fb_num_items=2.0");

        DatabaseHelper banco = ((AppAZLib) RuntimeEnvironment.getApplication()).getDatabaseHelper();
        Casa casa = banco.listarTodasCasas().get(0);
        banco.alterarCasa(casa);
        banco.excluirCasa(casa);
        for (String evento : new String[]{"insert_casa", "update_casa", "remove_casa"}) {
            registrado("FirebaseAnalytics", "logEvent " + evento + " ", "login=azcomanda", "ip=127.0.0.1");
            registrado("AppEventsLogger", "logEvent " + evento + " ", "login=azcomanda", "ip=127.0.0.1");
        }
    }

    /** Há no log da tag uma linha que começa por inicio e traz cada parâmetro. */
    private static void registrado(String tag, String inicio, String... parametros) {
        for (ShadowLog.LogItem linha : ShadowLog.getLogsForTag(tag)) {
            boolean todos = linha.msg.startsWith(inicio);
            for (String parametro : parametros) {
                todos &= linha.msg.contains(parametro);
            }
            if (todos) {
                return;
            }
        }
        throw new AssertionError(tag + ": nenhum \"" + inicio + "\" com " + String.join(", ", parametros) + " em " + ShadowLog.getLogsForTag(tag));
    }
}
