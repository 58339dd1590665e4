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

    public ItemVendaProfissional getVendaDados(String usuario,
                                               int codigoProfissional,
                                               String quantidadeItens,
                                               int codigoItem,
                                               int flagCortesia,
                                               String complemento,
                                               double valorTotal,
                                               double valorServico,
                                               double valorProduto,
                                               int flagServico,
                                               String nomeClienteProfissional,
                                               int tipoEntrada) {

        // Field order after the command: user, professional code, quantity, item code, courtesy
        // flag, complement, total, service value, product value, service flag, name, entry type. A
        // newline inside complement or name shifts every field after it.
        String requestData = "VendaProfissional" +
                "\n" + usuario +
                "\n" + codigoProfissional +
                "\n" + quantidadeItens +
                "\n" + codigoItem +
                "\n" + flagCortesia +
                "\n" + complemento +
                "\n" + valorTotal +
                "\n" + valorServico +
                "\n" + valorProduto +
                "\n" + flagServico +
                "\n" + nomeClienteProfissional+
                "\n" + tipoEntrada;

        StringBuffer xml = new StringBuffer();

        xml.append(getDadosLoading(CasaPadrao.getCasa(activity), requestData));

        // The reply is checked only for emptiness, and the method returns null in both cases.
        if (TextUtils.isEmpty(xml))
            return null;

        return null;
    }
}
