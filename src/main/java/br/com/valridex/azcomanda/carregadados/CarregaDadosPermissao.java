/*
 * Fetches module permissions. A reply of exactly <Ok> becomes a Permissao with its module setters
 * given "True", without any parsing. Any other non-empty reply is parsed with XmlReaderPermissao,
 * and its first entry is returned, or null if there is none.
 */
package br.com.valridex.azcomanda.carregadados;

import android.text.TextUtils;

import br.com.valridex.azcomanda.activities.BaseActivity;
import br.com.valridex.azcomanda.pojo.Permissao;
import br.com.valridex.azcomanda.xmlreader.XmlReaderPermissao;
import br.com.valridex.azlib.services.CarregaDados;
import br.com.valridex.azlib.utils.CasaPadrao;

import java.util.List;

public class CarregaDadosPermissao extends CarregaDados {

    public CarregaDadosPermissao(BaseActivity activity) {
        super(activity);
    }

    public Permissao getPermissaoDados() {

        StringBuffer xml = new StringBuffer();

        // The command is sent with a trailing newline and no further lines.
        xml.append(getDadosLoading(CasaPadrao.getCasa(activity), "PemissaoAZComanda\n"));

        if (TextUtils.isEmpty(xml))
            return null;

        XmlReaderPermissao xmlReaderPermissao = new XmlReaderPermissao(xml);

        // TextUtils.equals compares the characters one by one, so only a reply that is exactly
        // <Ok>, with no surrounding whitespace, takes this branch.
        if (TextUtils.equals(xml, "<Ok>")) {
            Permissao permissao = new Permissao();

            permissao.setModuloVenda("True");
            permissao.setModuloConsultaPreco("True");
            permissao.setModuloConsultaPreco("True");
            permissao.setModuloExclusaoVendas("True");
            permissao.setModuloRegistroEntrada("True");
            permissao.setModuloValorGasto("True");
            permissao.setModuloVendaProfissional("True");

            return permissao;

        } else {
            List<Permissao> listaPermissao = xmlReaderPermissao.getList();

            if (listaPermissao.size() > 0)
                return listaPermissao.get(0);
        }

        return null;
    }

}
