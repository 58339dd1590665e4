/*
 * Registers a sale for a professional by sending a VendaProfissional command with its fields on
 * separate lines, then fetching the reply through the inherited getDadosLoading. The reply is only
 * checked for emptiness, and the method returns null on both paths.
 */
package br.com.valridex.azcomanda.carregadados;

import android.text.TextUtils;

import br.com.valridex.azcomanda.activities.BaseActivity;
import br.com.valridex.azcomanda.pojo.ItemVendaProfissional;
import br.com.valridex.azlib.services.CarregaDados;
import br.com.valridex.azlib.utils.CasaPadrao;

public class CarregaDadosVendaProfissional extends CarregaDados {

    public CarregaDadosVendaProfissional(BaseActivity activity) {
        super(activity);
    }

    /**
     * The double parameters use Java's default double-to-text conversion. For example,
     * valorUnitario 12.5 and quantidade 2 are sent as 12.5 and 2.0. valorAssistente is a String
     * and is sent exactly as given.
     */
    public ItemVendaProfissional getVendaDados(String usuario,
                                               int codigoProfissional,
                                               String nomeProfissional,
                                               int tipoVenda,
                                               int codigoItem,
                                               String nomeItem,
                                               double valorUnitario,
                                               double quantidade,
                                               double valorTotal,
                                               int codigoAssistente,
                                               String valorAssistente,
                                               int codigoCliente) {

        // Field order after the command: user, professional code and name, sale type, item code and
        // name, unit price, quantity, total, assistant code and amount, client code. A newline
        // inside a name shifts every field after it.
        String requestData = "VendaProfissional" +
                "\n" + usuario +
                "\n" + codigoProfissional +
                "\n" + nomeProfissional +
                "\n" + tipoVenda +
                "\n" + codigoItem +
                "\n" + nomeItem +
                "\n" + valorUnitario +
                "\n" + quantidade +
                "\n" + valorTotal +
                "\n" + codigoAssistente +
                "\n" + valorAssistente+
                "\n" + codigoCliente;

        StringBuffer xml = new StringBuffer();

        // The reply is fetched, but only whether it is empty is examined.
        xml.append(getDadosLoading(CasaPadrao.getCasa(activity), requestData));

        if (TextUtils.isEmpty(xml))
            return null;

        return null;
    }
}
